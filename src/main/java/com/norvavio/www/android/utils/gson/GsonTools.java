/*
 * Builds lenient Gson adapters: one for String fields, and one for numeric fields whose kind
 * argument picks the boxed type returned. Both peek at the next token and read it when it is
 * usable; otherwise they consume it with skipValue, so the reader always ends past the value and a
 * fallback is returned.
 */
package com.norvavio.www.android.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 容错的基本类型解析: null、""、非数字字符串都当作 0 / ""
 */
public class GsonTools {

    public static TypeAdapter<String> stringTypeAdapter() {
        return new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                    // For a NUMBER token, nextString returns the number's literal text, so 12.50
                    // becomes "12.50".
                    return in.nextString();
                } else if (token == JsonToken.BOOLEAN) {
                    return String.valueOf(in.nextBoolean());
                }
                in.skipValue();
                return "";
            }
        };
    }

    /**
     * @param kind 0 int, 1 short, 2 long, 3 double, 4 float
     */
    public static TypeAdapter<Number> longAdapter(final int kind) {
        return new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                out.value(value);
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                BigDecimal number = BigDecimal.ZERO;
                if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                    try {
                        // Parsing through BigDecimal accepts both "12" and " 12.7 " once trimmed;
                        // a string such as "abc" throws and falls back to zero.
                        number = new BigDecimal(in.nextString().trim());
                    } catch (NumberFormatException e) {
                        number = BigDecimal.ZERO;
                    }
                } else if (token == JsonToken.BOOLEAN) {
                    number = in.nextBoolean() ? BigDecimal.ONE : BigDecimal.ZERO;
                } else {
                    in.skipValue();
                }
                // The value is narrowed only at the end. For example, "12.7" with kind 0 gives
                // intValue 12, and any kind outside 0 to 3 returns a float.
                switch (kind) {
                    case 0:
                        return number.intValue();
                    case 1:
                        return number.shortValue();
                    case 2:
                        return number.longValue();
                    case 3:
                        return number.doubleValue();
                    default:
                        return number.floatValue();
                }
            }
        };
    }
}
