// Local stand-in support for the Firebase services that no registry serves here (Auth, Realtime
// Database, Firestore, Storage, Remote Config): where their data lives on this machine, JSON
// reading and writing, mapping the app's data classes to and from plain values, and the main
// looper that their listeners run on. Not part of any Firebase SDK.
package com.google.firebase.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The folder is the system property {@code firebase.stub.dir} when it is set, else
 * {@code <files dir>/firebase-stub} of the running application, else
 * {@code <java.io.tmpdir>/firebase-stub}. It is looked up on every access, so a changed property
 * takes effect at once. All file access goes through {@link #LOCK}.
 */
public final class LocalStore {
    public static final String DIR_PROPERTY = "firebase.stub.dir";
    public static final Object LOCK = new Object();

    private static Handler mainHandler;

    private LocalStore() {
    }

    public static File dir() {
        String path = System.getProperty(DIR_PROPERTY);
        File dir;
        if (path != null && !path.isEmpty()) {
            dir = new File(path);
        } else {
            Context context = appContext();
            File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
            dir = new File(base, "firebase-stub");
        }
        dir.mkdirs();
        return dir;
    }

    /** The running Application, found the way the framework itself keeps it; null without one. */
    public static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void postMain(Runnable runnable) {
        Handler handler;
        synchronized (LocalStore.class) {
            if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(runnable);
    }

    // ---- files ----

    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes through a temp file and a rename, so a reader never sees half a file. */
    public static void writeBytes(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(data);
        }
        if (!temp.renameTo(file)) {
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        }
    }

    /** The file's JSON object as plain values, or null when the file does not exist. */
    public static Map<String, Object> readJsonMap(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        String text = new String(readBytes(file), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            return asMap(fromJson(new JSONObject(text)));
        } catch (JSONException e) {
            throw new IOException("Bad JSON in " + file + ": " + e.getMessage(), e);
        }
    }

    public static void writeJson(File file, Object plain) throws IOException {
        try {
            Object json = toJson(plain);
            String text = json instanceof JSONObject ? ((JSONObject) json).toString(2) : String.valueOf(json);
            writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- plain values: Map<String, Object>, List<Object>, String, Long, Double, Boolean ----

    /** org.json values to plain values; every whole number becomes a Long. */
    public static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = fromJson(object.opt(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Number) {
            return normalizeNumber((Number) json);
        }
        return json;
    }

    private static Number normalizeNumber(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            // A whole double such as 2.0 becomes the Long 2 here, unlike Cloud Firestore, which
            // keeps a stored 2.0 as a Double when it is read back.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (number instanceof java.math.BigDecimal) {
            return normalizeNumber(number.doubleValue());
        }
        return number.longValue();
    }

    /** Any value the app writes (its data classes, maps, lists) to org.json values. */
    public static Object toJson(Object value) throws JSONException {
        Object plain = toPlain(value);
        return plainToJson(plain);
    }

    private static Object plainToJson(Object plain) throws JSONException {
        if (plain instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) plain).entrySet()) {
                if (entry.getValue() != null) {
                    object.put(String.valueOf(entry.getKey()), plainToJson(entry.getValue()));
                }
            }
            return object;
        }
        if (plain instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) plain) {
                array.put(item == null ? JSONObject.NULL : plainToJson(item));
            }
            return array;
        }
        return plain;
    }

    /**
     * Any value to plain values: maps keep their entries (null entries dropped), collections and
     * arrays become lists, numbers become Long or Double, enums their names, and other objects
     * their bean properties (public getters and public fields).
     */
    public static Object toPlain(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return normalizeNumber((Number) value);
        }
        if (value instanceof Character || value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return fromJson(value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object v = toPlain(entry.getValue());
                if (v != null) {
                    map.put(String.valueOf(entry.getKey()), v);
                }
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toPlain(item));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            List<Object> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                list.add(toPlain(Array.get(value, i)));
            }
            return list;
        }
        return beanToMap(value);
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        Class<?> type = bean.getClass();
        try {
            for (Method method : type.getMethods()) {
                String name = propertyOfGetter(method);
                if (name == null) {
                    continue;
                }
                Object v = toPlain(method.invoke(bean));
                if (v != null) {
                    map.put(name, v);
                }
            }
            for (Field field : type.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || map.containsKey(field.getName())) {
                    continue;
                }
                Object v = toPlain(field.get(bean));
                if (v != null) {
                    map.put(field.getName(), v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName() + ": " + e, e);
        }
        return map;
    }

    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> asMap(Object plain) {
        return plain instanceof Map ? (Map<String, Object>) plain : null;
    }

    /** A deep copy of a plain value, so callers can't change what is stored. */
    @SuppressWarnings("unchecked")
    public static Object copyPlain(Object plain) {
        if (plain instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) plain).entrySet()) {
                copy.put(e.getKey(), copyPlain(e.getValue()));
            }
            return copy;
        }
        if (plain instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) plain) {
                copy.add(copyPlain(item));
            }
            return copy;
        }
        return plain;
    }

    // ---- plain values to the app's types ----

    /**
     * A plain value as the given type: String, numbers, Boolean, enums, Map, List, Set and data
     * classes (a no-argument constructor, then setters or fields by property name; unknown names
     * are skipped). A value that doesn't fit throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object plain, Class<T> type) {
        return (T) convert(plain, (Type) type);
    }

    public static Object convert(Object plain, Type type) {
        if (plain == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return convert(plain, upper.length > 0 ? upper[0] : Object.class);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(plain, raw, args.length > 1 ? args[1] : Object.class);
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toCollection(plain, raw, args.length > 0 ? args[0] : Object.class);
            }
            return convert(plain, raw);
        }
        if (type instanceof GenericArrayType) {
            return toArray(plain, ((GenericArrayType) type).getGenericComponentType());
        }
        if (!(type instanceof Class)) {
            return copyPlain(plain);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return copyPlain(plain);
        }
        if (cls == String.class) {
            if (plain instanceof String) {
                return plain;
            }
            throw mismatch(plain, cls);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (plain instanceof Boolean) {
                return plain;
            }
            throw mismatch(plain, cls);
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            if (!(plain instanceof Number)) {
                throw mismatch(plain, cls);
            }
            Number n = (Number) plain;
            if (cls == Long.class || cls == long.class) return n.longValue();
            // A Long outside the int range silently wraps here through intValue, unlike Cloud
            // Firestore's class mapping, which throws for a number out of 32-bit range.
            if (cls == Integer.class || cls == int.class) return n.intValue();
            if (cls == Double.class || cls == double.class) return n.doubleValue();
            if (cls == Float.class || cls == float.class) return n.floatValue();
            if (cls == Short.class || cls == short.class) return n.shortValue();
            if (cls == Byte.class || cls == byte.class) return n.byteValue();
            if (cls == Number.class) return n;
            throw mismatch(plain, cls);
        }
        if (cls.isEnum()) {
            if (plain instanceof String) {
                for (Object constant : cls.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(plain)) {
                        return constant;
                    }
                }
            }
            throw mismatch(plain, cls);
        }
        if (Map.class.isAssignableFrom(cls)) {
            return toMap(plain, cls, Object.class);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return toCollection(plain, cls, Object.class);
        }
        if (cls.isArray()) {
            return toArray(plain, cls.getComponentType());
        }
        Map<String, Object> map = asMap(plain);
        if (map == null) {
            throw mismatch(plain, cls);
        }
        return toBean(map, cls);
    }

    private static IllegalArgumentException mismatch(Object plain, Class<?> cls) {
        return new IllegalArgumentException("Can't convert " + plain.getClass().getSimpleName()
                + " value " + plain + " to " + cls.getName());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object plain, Class<?> raw, Type valueType) {
        Map<String, Object> source = asMap(plain);
        if (source == null) {
            throw mismatch(plain, raw);
        }
        Map<String, Object> map;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            map = (Map<String, Object>) newInstance(raw);
        } else {
            map = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : new LinkedHashMap<>();
        }
        for (Map.Entry<String, Object> e : source.entrySet()) {
            map.put(e.getKey(), convert(e.getValue(), valueType));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> toCollection(Object plain, Class<?> raw, Type itemType) {
        if (!(plain instanceof List)) {
            throw mismatch(plain, raw);
        }
        Collection<Object> collection;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            collection = (Collection<Object>) newInstance(raw);
        } else if (Set.class.isAssignableFrom(raw)) {
            collection = raw.isAssignableFrom(HashSet.class) ? new HashSet<>() : new LinkedHashSet<>();
        } else {
            collection = new ArrayList<>();
        }
        for (Object item : (List<?>) plain) {
            collection.add(convert(item, itemType));
        }
        return collection;
    }

    private static Object toArray(Object plain, Type componentType) {
        if (!(plain instanceof List)) {
            throw new IllegalArgumentException("Can't convert " + plain + " to an array");
        }
        List<?> list = (List<?>) plain;
        Class<?> component = componentType instanceof Class ? (Class<?>) componentType
                : componentType instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) componentType).getRawType()
                : Object.class;
        Object array = Array.newInstance(component, list.size());
        for (int i = 0; i < list.size(); i++) {
            Object v = convert(list.get(i), componentType);
            if (v != null || !component.isPrimitive()) {
                Array.set(array, i, v);
            }
        }
        return array;
    }

    private static Object newInstance(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object toBean(Map<String, Object> map, Class<?> cls) {
        Object bean = newInstance(cls);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String name = e.getKey();
            if (name.isEmpty()) {
                continue;
            }
            try {
                Method setter = findSetter(cls, "set" + capitalize(name));
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.setAccessible(true);
                        setter.invoke(bean, v);
                    }
                    continue;
                }
                Field field = findField(cls, name);
                if (field != null) {
                    Object v = convert(e.getValue(), field.getGenericType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, v);
                    }
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("Cannot set " + name + " on " + cls.getName() + ": " + ex, ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (field.getName().equals(name) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    return field;
                }
            }
        }
        return null;
    }
}
