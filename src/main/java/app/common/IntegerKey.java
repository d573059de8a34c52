/*
 * A Glide cache key built from one int: two keys match exactly when their values are equal, and
 * the disk-cache digest is fed from the same value.
 */
package app.common;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class IntegerKey implements Key {
	public int value;
	
	public IntegerKey(int value) {
		this.value = value;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) {
            return true;
        }
        if (o == null || IntegerKey.class != o.getClass()) {
            return false;
        }
        
        IntegerKey other = (IntegerKey) o;
        return value == other.value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
		// Integer.SIZE counts bits, so the buffer is 32 bytes long: the four big-endian bytes of
		// value followed by 28 zero bytes.
		messageDigest.update(ByteBuffer.allocate(Integer.SIZE).putInt(value).array());

	}

}
