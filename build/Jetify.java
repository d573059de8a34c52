/*
 * Copies every class file of the jar named by the first argument into the folder named by the
 * second. On the way, each type reference under android/support/v4/app/ is renamed to the same
 * name under androidx/fragment/app/. ASM reads each class, ClassRemapper renames its references
 * through the remapper, and ClassWriter produces the new bytes.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Build step: writes a jar's classes to a folder with the old support-library fragment classes mapped to AndroidX (Glide 3.7 uses them). */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Example: android/support/v4/app/Fragment becomes androidx/fragment/app/Fragment.
                // Names in subpackages of the prefix move too.
                return name.startsWith("android/support/v4/app/")
                        ? "androidx/fragment/app/" + name.substring("android/support/v4/app/".length()) : name;
            }
        };
        try (JarFile jar = new JarFile(args[0])) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                // Entries that are not class files are not copied.
                if (!entry.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(entry)) {
                    // Flag 0 means the writer neither recomputes maxima nor frames.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
                    // The output path uses the entry's original name, so a renamed class keeps its
                    // old file path.
                    Path out = Path.of(args[1], entry.getName());
                    Files.createDirectories(out.getParent());
                    Files.write(out, writer.toByteArray());
                }
            }
        }
    }
}
