package com.fenrevio.basementortools.tools.properties.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * Content of an ini/properties file: its name and its sections in file order.
 */
@Data
public class VOPropertiesFile {

    private String name;
    /**
     * Starts empty. The list order is the order of the sections in the file.
     */
    private List<VOSection> sections = new LinkedList<>();

    public VOPropertiesFile(String name) {
        this.name = name;
    }
}
