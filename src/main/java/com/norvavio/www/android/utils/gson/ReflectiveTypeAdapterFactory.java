/*
 * Gson factory that builds a field-by-field adapter for the app's own concrete classes. create
 * maps each JSON name, given by the naming strategy, to a BoundField that holds the reflected
 * field and the adapter Gson supplies for its resolved type. Adapter.read then fills a freshly
 * constructed instance key by key, and each BoundField absorbs its own conversion failure. Writing
 * emits every bound field in map order.
 */
package com.norvavio.www.android.utils.gson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 容错的 Gson 反射解析(只处理 app 自己的 bean): 某个字段类型对不上时跳过该字段, 不让整个解析失败
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        String name = raw.getName();
        // By returning null, this leaves several kinds of type to Gson's other factories:
        // primitives, arrays, enums, interfaces and abstract classes; platform and library classes
        // whose names start with "java" (which also covers "javax"), "android" or
        // "com.google.gson"; and any class the excluder rejects.
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || Modifier.isAbstract(raw.getModifiers()) || name.startsWith("java")
                || name.startsWith("android") || name.startsWith("com.google.gson")
                || excluder.excludeClass(raw, false)) {
            return null;
        }
        return new Adapter<>(constructorConstructor.get(type), getBoundFields(gson, type, raw));
    }

    private Map<String, BoundField> getBoundFields(Gson gson, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        // Walks from the class up through each superclass until Object, so inherited fields are
        // bound too.
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                if (excluder.excludeField(field, false) || excluder.excludeClass(field.getType(), false)) {
                    continue;
                }
                field.setAccessible(true);
                // Resolving against the current, possibly parameterized, type turns a field
                // declared as T in a generic superclass into the concrete type argument.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                String fieldName = fieldNamingPolicy.translateName(field);
                // Subclass fields are visited first, so when a superclass field maps to the same
                // JSON name, the subclass field wins.
                if (!result.containsKey(fieldName)) {
                    result.put(fieldName, new BoundField(field, gson.getAdapter(TypeToken.get(fieldType))));
                }
            }
            // Moves to the superclass while keeping its type arguments resolved for the next
            // round.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    private static final class BoundField {
        final Field field;
        final TypeAdapter<Object> adapter;

        @SuppressWarnings("unchecked")
        BoundField(Field field, TypeAdapter<?> adapter) {
            this.field = field;
            this.adapter = (TypeAdapter<Object>) adapter;
        }

        void read(JsonReader in, Object target) throws IOException {
            // The whole value is read into a tree first, so the stream is already past it even
            // when the conversion below fails, and the remaining keys still parse.
            JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
            try {
                Object value = adapter.fromJsonTree(element);
                // A null for a primitive field is not set, because Field.set would reject it; the
                // field keeps the value it got at construction.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(target, value);
                }
            } catch (Exception e) {
                // 类型不符: 保留默认值
            }
        }
    }

    private static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> boundFields;

        Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // Any non-object value, null included, is skipped and yields null.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return null;
            }
            T instance = constructor.construct();
            in.beginObject();
            while (in.hasNext()) {
                // Keys without a bound field are skipped. A repeated key is read again, and its
                // last value is kept.
                BoundField field = boundFields.get(in.nextName());
                if (field == null) {
                    in.skipValue();
                } else {
                    field.read(in, instance);
                }
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (Map.Entry<String, BoundField> entry : boundFields.entrySet()) {
                    out.name(entry.getKey());
                    entry.getValue().adapter.write(out, entry.getValue().field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
