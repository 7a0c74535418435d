/*
 * Builds a Gson whose strings, numbers, plain objects and collections are handled by GsonTools
 * adapters and local factories instead of the default ones.
 */
package com.norvavio.www.android.utils.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MGson {
    public static Gson newGson() {
        GsonBuilder builder = new GsonBuilder();
        Class<?> builderClass = builder.getClass();
        try {
            // Reads GsonBuilder's private instanceCreators map by reflection, so the local
            // factories construct objects with the same creator registry the builder uses.
            Field instanceCreatorMapField = builderClass.getDeclaredField("instanceCreators");
            instanceCreatorMapField.setAccessible(true);
            Map<Type, InstanceCreator<?>> instanceCreatorMap = (Map<Type, InstanceCreator<?>>)
                    instanceCreatorMapField.get(builder);
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, GsonTools.stringTypeAdapter()));
            // Each primitive type and its boxed type share one GsonTools.longAdapter, selected by
            // the integer passed in.
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, GsonTools.longAdapter(0)));
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(short.class, Short.class, GsonTools.longAdapter(1)));
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, GsonTools.longAdapter(2)));
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, GsonTools.longAdapter(3)));
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, GsonTools.longAdapter(4)));
            builder.registerTypeAdapterFactory(new ReflectiveTypeAdapterFactory(
                    new ConstructorConstructor(instanceCreatorMap),
                    FieldNamingPolicy.IDENTITY, Excluder.DEFAULT));
            builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(
                    new ConstructorConstructor(instanceCreatorMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.create();
    }
}
