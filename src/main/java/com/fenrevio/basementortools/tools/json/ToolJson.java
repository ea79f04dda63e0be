/*
 * Wraps Jackson serialization and deserialization. Most methods get a fresh ObjectMapper from
 * newObjectMapper, which registers the Java time module and applies an optional map of
 * deserialization, mapper or serialization features. Each method builds and drops its own mapper,
 * so no state is shared between calls. Jackson I/O errors come out as ExceptionIO. readJsonAsMap
 * and readJsonAsMapList instead use a bare ObjectMapper with neither the time module nor the
 * features.
 */
package com.fenrevio.basementortools.tools.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.ConfigFeature;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolJson {

    public static String toJson(Object data) throws ExceptionIO {
        return toJson(data, true);
    }

    public static String toJson(Object data, boolean escapeNonAscii) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper();
            // Changes only this call's new mapper, so other calls keep their own settings.
            mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, escapeNonAscii);
            // A null data fails here with a NullPointerException; any Collection, a Set included,
            // is written with the declared type List<?>.
            if (Collection.class.isAssignableFrom(data.getClass())) {
                return mapper.writerWithType(new TypeReference<List<?>>() {
                }).writeValueAsString(data);
            } else {
                return mapper.writeValueAsString(data);
            }
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> List<T> readJsonList(File data, Class<T> clazz) throws ExceptionIO {
        try {
            // A second mapper is created only for its type factory, to build the List of clazz
            // type.
            return newObjectMapper().readValue(data, newObjectMapper().getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (IOException e) {
            TLogger.get(ToolJson.class).error(e);
            throw new ExceptionIO(e);
        }
    }

    public static <T> List<T> readJsonList(String data, Class<T> clazz) throws ExceptionIO {
        try {
            return newObjectMapper().readValue(data, newObjectMapper().getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (UnrecognizedPropertyException e){
            TLogger.get(ToolJson.class).error(e);
            throw new ExceptionIO(e, e.getMessage(), e.getPropertyName());
        } catch (IOException e) {
            TLogger.get(ToolJson.class).error(e);
            throw new ExceptionIO(e);
        }
    }

    public static String toJsonOneObject(Object data) throws ExceptionIO {
        // Uses default features and no non-ASCII escaping, unlike toJson(Object).
        try {
            ObjectMapper mapper = newObjectMapper();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mapper.writeValue(out, data);
            // Jackson writes UTF-8, so the bytes are decoded as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static String toJson(Object data, TypeReference<?> type) throws ExceptionIO {
        // An empty map leaves every feature at Jackson's default.
        return toJson(data, type, new HashMap());
    }

    @SuppressWarnings("unchecked")
    public static String toJsonList(Object data, final Class type) throws ExceptionIO {
        // Wraps a List of the given Class as a TypeReference so the same writer path handles it.
        return toJson(data, new TypeReference<List<?>>() {
            @Override
            public Type getType() {
                // Supplies List<type> as the declared type, so for Foo.class the writer is given
                // List<Foo>.
                return TypeFactory.defaultInstance().constructCollectionType(List.class, type);
            }
        }, new HashMap());
    }

    public static String toJson(Object data, TypeReference<?> type, Map<? extends ConfigFeature, Boolean> props) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper(props);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The writer uses the given type as the root type instead of the runtime type of data.
            mapper.writerWithType(type).writeValue(out, data);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> T readJson(String jsonString, Class<T> clazz) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper();
            return mapper.readValue(jsonString, clazz);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> T readJson(File jsonFile, Class<T> clazz) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper();
            return mapper.readValue(jsonFile, clazz);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * props are applied as in newObjectMapper; for example, FAIL_ON_UNKNOWN_PROPERTIES set to
     * false lets unknown JSON fields be ignored.
     */
    public static <T> T readJson(String jsonString, Class<T> clazz, Map<? extends ConfigFeature, Boolean> props) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper(props);
            return mapper.readValue(jsonString, clazz);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> T readJson(String jsonString, TypeReference<T> type) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper();
            return mapper.readValue(jsonString, type);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> T readJson(String jsonString, TypeReference<T> type, Map<? extends ConfigFeature, Boolean> props) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper(props);
            return mapper.readValue(jsonString, type);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static Object readJson(String jsonString, JavaType type) throws ExceptionIO {
        try {
            ObjectMapper mapper = newObjectMapper();
            return mapper.readValue(jsonString, type);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    private static ObjectMapper newObjectMapper() {
        return newObjectMapper(new HashMap());
    }

    /**
     * Each key is matched against three feature enums, and a key of any other ConfigFeature type
     * is ignored. The configure methods take a primitive boolean, so a null value in props fails
     * with a NullPointerException when it is unboxed.
     */
    private static ObjectMapper newObjectMapper(Map<? extends ConfigFeature, Boolean> props) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new JavaTimeModule());
        Set<? extends ConfigFeature> keys = props.keySet();
        for (ConfigFeature key : keys) {
            if (DeserializationFeature.class.isAssignableFrom(key.getClass())) {
                mapper.configure((DeserializationFeature) key, props.get(key));
            }
            if (MapperFeature.class.isAssignableFrom(key.getClass())) {
                mapper.configure((MapperFeature) key, props.get(key));
            }
            if (SerializationFeature.class.isAssignableFrom(key.getClass())) {
                mapper.configure((SerializationFeature) key, props.get(key));
            }
        }
        return mapper;
    }

    public static Map<String, Object> readJsonAsMap(String fileContent) throws ExceptionIO {
        try {
            // A plain mapper without the time module, so java.time fields are not handled here.
            ObjectMapper mapper = new ObjectMapper();
            TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
            };
            return mapper.readValue(fileContent, typeRef);
        } catch (JsonProcessingException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static List<HashMap> readJsonAsMapList(String data) throws ExceptionIO {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The raw HashMap elements hold Jackson's default node types, such as nested maps,
            // lists, strings and numbers.
            TypeReference<List<HashMap>> typeRef = new TypeReference<List<HashMap>>() {
            };
            return mapper.readValue(data, typeRef);
        } catch (JsonProcessingException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static void toJson(Object data, File fileData) throws ExceptionIO {
        // Written with non-ASCII escaping on through toJson(Object), then stored by
        // ToolFile.writeStringInFile.
        String json = toJson(data);
        ToolFile.writeStringInFile(fileData, json);
    }
}
