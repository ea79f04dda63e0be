/*
 * Holds a CSV file's content as a string, together with its ordinary column headers and its goal
 * columns, which the chainable add methods append in call order. Lombok's @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;
import net.minidev.json.annotate.JsonIgnore;

@Data
public class DTOFileCSV {

    private String csvFile;

    private List<String> headers;

    private List<String> fieldsGoal;

    private HashMap<String, Integer> goalIndex;

    private HashMap<String, Integer> goalLabelcounter;

    /**
     * Only the two lists start non-null, so addHeader and addGoal work at once; goalIndex and
     * goalLabelcounter stay null until set.
     */
    public DTOFileCSV() {
        this.headers = new LinkedList<>();
        this.fieldsGoal = new LinkedList<>();
    }

    public DTOFileCSV addHeader(String header) {
        headers.add(header);
        return this;
    }

    public DTOFileCSV addGoal(String goal) {
        fieldsGoal.add(goal);
        return this;
    }

    /**
     * Sets goalIndex and nothing else; goalLabelcounter is left unchanged.
     */
    public void setGoalLabelsIndex(HashMap<String, Integer> goalLabelsIndex) {
        this.setGoalIndex(goalLabelsIndex);
    }

    @JsonIgnore
    public String[] allHeadersArray() {
        List<String> aux = new LinkedList<>();
        aux.addAll(getHeaders());
        aux.addAll(getFieldsGoal());
        return aux.toArray(new String[0]);
    }

}
