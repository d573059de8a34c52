// Stand-in for SQLCipher's net.sqlcipher.Cursor: the plain Android Cursor interface.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
