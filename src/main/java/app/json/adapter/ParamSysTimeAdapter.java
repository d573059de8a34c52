/*
 * Converts ParamSysTime to JSON and back by reflecting over its public fields, matching JSON keys
 * to field names. Values are URL-encoded with UTF-8 only for names in encodedNames, and decoded
 * only for those names when read back. write and read apply the same list, so an adapter built
 * with one list round-trips its own output.
 */
package app.json.adapter;

import com.galdador.oner.model.param.ParamSysTime;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * Writes the public fields of ParamSysTime by name; the values of the listed fields are
 * URL-encoded (UTF-8), and read back decoded.
 */
public class ParamSysTimeAdapter extends TypeAdapter<ParamSysTime> {

    /**
     * Names of fields whose values are URL-encoded; names not listed pass through as plain text.
     */
    private final List<String> encodedNames;

    public ParamSysTimeAdapter(List<String> encodedNames) {
        this.encodedNames = encodedNames;
    }

    @Override
    public void write(JsonWriter out, ParamSysTime param) throws IOException {
        // A null object is written as JSON null, and read maps JSON null back to null.
        if (param == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (Field field : ParamSysTime.class.getFields()) {
                // Every public field must hold a String; a field of another type fails this cast.
                String value = (String) field.get(param);
                if (value != null && encodedNames.contains(field.getName())) {
                    // Example: "a b&c" is written as "a+b%26c".
                    value = URLEncoder.encode(value, "UTF-8");
                }
                out.name(field.getName()).value(value);
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        out.endObject();
    }

    @Override
    public ParamSysTime read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        ParamSysTime param = new ParamSysTime();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // A null value is skipped, so the field keeps the value the constructor gave it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            // Number values are read as their text; objects or arrays fail here.
            String value = in.nextString();
            try {
                Field field = ParamSysTime.class.getField(name);
                // Example: for a listed name, "a+b%26c" is stored as "a b&c".
                field.set(param, encodedNames.contains(name) ? URLDecoder.decode(value, "UTF-8") : value);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // keys without a matching field are skipped
            }
        }
        in.endObject();
        return param;
    }
}
