/*
 * JPA entity describing where data is read from: a file path, or a database table and column
 * reached with a user, password, port and type codes. Its SourceDataStats rows are loaded eagerly
 * with it. Identity is defined only by path, table and column, so equality ignores the generated
 * key.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "SOURCE_DATA")
@Getter
@Setter
public class SourceData implements Serializable {
    @Id
    @Column(name = "ID_SOURCE_DATA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SOURCE_DATA")
    private Long identificador;

    @Column(name = "SINGLE_NAME")
    private String singleName;

    @Column(name = "COND_CHECK_DOC_NAO_CANCELADO")
    private String condCheckDocNaoCanc;

    @Column(name = "PATH_SOURCE")
    private String pathSource;

    @Column(name = "TABLE_DB")
    private String tableDB;

    @Column(name = "COLUMN_DB")
    private String columnDB;

    @Column(name = "COLUMN_DB_INDEX")
    private String columnDBIndex;

    @Column(name = "USER_DB")
    private String userDB;

    @Column(name = "PASSWORD_DB")
    private String passwordDB;

    /**
     * New instances start with port 3051; a loaded row overwrites this with the column's value,
     * which may be null.
     */
    @Column(name = "NUMERO_PORTA")
    private Integer numeroPorta = 3051;

    @Column(name = "TIPO")
    private Integer tipo;

    @Column(name = "TIPO_BANCO_DADOS")
    private Integer tipoBancoDados;

    @Column(name = "EXTENSAO_ARQUIVO")
    private String extensaoArquivo;

    /**
     * Inverse side of SourceDataStats.sourceData, so only that field writes the foreign key;
     * adding to this list alone persists nothing. EAGER fetch loads every stats row whenever a
     * SourceData is loaded.
     */
    @OneToMany(mappedBy = "sourceData", fetch = FetchType.EAGER)
    private List<SourceDataStats> sourceDataStats = new LinkedList<>();

    @Override
    public String toString() {
        // Only the key, name, table, column and path are printed. Stats are left out, so
        // SourceDataStats.toString, which prints its SourceData, does not loop back.
        return "SourceData{" +
                "ID=" + identificador +
                ", Nome='" + singleName + '\'' +
                ", Tabela='" + tableDB + '\'' +
                ", Coluna='" + columnDB + '\'' +
                ", Caminho='" + pathSource + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects hash alike; nulls
        // are accepted. Changing these fields after adding the object to a HashSet leaves it in
        // the wrong bucket.
        return new HashCodeBuilder()
                .append(getPathSource())
                .append(getTableDB())
                .append(getColumnDB())
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(obj instanceof SourceData)) {
            return false;
        }
        SourceData s = (SourceData) obj;
        // For example, instances with keys 1 and 2 but the same path, table and column are equal.
        return new EqualsBuilder()
                .append(getPathSource(), s.getPathSource())
                .append(getTableDB(), s.getTableDB())
                .append(getColumnDB(), s.getColumnDB())
                .isEquals();
    }
}
