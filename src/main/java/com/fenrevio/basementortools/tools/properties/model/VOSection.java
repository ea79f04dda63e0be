package com.fenrevio.basementortools.tools.properties.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * A section of a properties file: its name, an optional description to show instead of the name,
 * and its properties.
 */
@Data
public class VOSection {

    private String name;
    private String description;
    /**
     * Starts empty. Each VOProperty keeps a back reference to its section, which its equals
     * ignores.
     */
    private List<VOProperty> properties = new LinkedList<>();

    public VOSection(String name) {
        this.name = name;
    }
}
