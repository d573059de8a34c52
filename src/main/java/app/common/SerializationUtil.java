/*
 * Converts a Serializable object to a Base64 string with Java object serialization, and back.
 * serialize writes the object graph into a byte buffer and encodes it; deserialize decodes the
 * string and reads one object. Both use Base64 DEFAULT, which inserts line breaks, and print
 * errors and return null on failure.
 */
package app.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil<T> {

    // 序列化，字串化
    // 方法：將物件先轉成位元陣列，再轉成Base64字串
    public static String serialize(Serializable object) {
        String result = null;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream objStrm = new ObjectOutputStream(buf);
            objStrm.writeObject(object);
            objStrm.close();
            byte[] bytes = buf.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // 反序列化(字串反序列化成物件)
    // 方法：將Base64字串轉成位元陣列，再轉成物件
    public static <T> T deserialize(String serializedStr) {
        byte[] bytes = Base64.decode(serializedStr, Base64.DEFAULT);
        T result = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream objStrm = new ObjectInputStream(bais);
            result = (T) objStrm.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }
}
