/*
 * Plugs into Gson as a factory for every Collection type. For such a type it fetches the element
 * adapter from Gson and a constructor for the declared collection class, then wraps both in an
 * Adapter whose read tolerates non-array input. Elements themselves are parsed by whatever adapter
 * Gson supplies for the element type, so any per-element tolerance comes from there.
 */
package com.norvavio.www.android.utils.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * 容错的集合解析: 应该是数组却给了 null、""、{}、false 时得到空集合
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        if (!Collection.class.isAssignableFrom(rawType)) {
            // Returning null tells Gson this factory does not handle the type, so Gson asks the
            // next registered factory.
            return null;
        }
        // For a declared type such as List<Foo> this yields Foo; a raw List yields Object.
        Type elementType = $Gson$Types.getCollectionElementType(typeToken.getType(), rawType);
        TypeAdapter<Object> elementAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(elementType));
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);
        return (TypeAdapter<T>) new Adapter(elementAdapter, (ObjectConstructor<Collection<Object>>) constructor);
    }

    private static final class Adapter extends TypeAdapter<Collection<Object>> {
        private final TypeAdapter<Object> elementAdapter;
        private final ObjectConstructor<Collection<Object>> constructor;

        Adapter(TypeAdapter<Object> elementAdapter, ObjectConstructor<Collection<Object>> constructor) {
            this.elementAdapter = elementAdapter;
            this.constructor = constructor;
        }

        @Override
        public Collection<Object> read(JsonReader in) throws IOException {
            Collection<Object> collection = constructor.construct();
            // Any non-array token, including null, a string, an object or a boolean, is consumed
            // whole by skipValue, which leaves the reader on the next value. An empty collection,
            // not null, is returned.
            if (in.peek() != JsonToken.BEGIN_ARRAY) {
                in.skipValue();
                return collection;
            }
            in.beginArray();
            while (in.hasNext()) {
                collection.add(elementAdapter.read(in));
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<Object> collection) throws IOException {
            // A null collection is written as JSON null, not as an empty array.
            if (collection == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (Object element : collection) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
