/*
 * Covers three ToolClone operations on small Lombok beans. clone copies a bean shallowly.
 * cloneEntity copies an entity and clears its @Id and @Version fields, and those of whatever it
 * reaches through cascading relations, while the source stays as it was. cloneDTO does the same on
 * a DTO, taking which relations cascade from the entity class it is given. Pedido cascades to its
 * Item list but not to its Cliente, so both cases are exercised.
 */
package com.fenrevio.basementortools.tools.clone;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import org.hibernate.collection.internal.PersistentList;
import org.junit.jupiter.api.Test;

public class ToolCloneTest {

    @Data
    public static class Cliente {
        @Id
        private Long id;
        private String nome;
    }

    @Data
    public static class Item {
        @Id
        private Long id;
        private String produto;
    }

    @Data
    public static class Pedido {
        @Id
        private Long id;
        @Version
        private Integer versao;
        private String numero;
        @OneToMany(cascade = CascadeType.ALL)
        private List<Item> itens;
        @ManyToOne
        private Cliente cliente;
    }

    @Data
    public static class DTOItem {
        private Long id;
        private String produto;
    }

    @Data
    public static class DTOPedido {
        private Long id;
        private Integer versao;
        private String numero;
        private Set<DTOItem> itens;
        private Cliente cliente;
    }

    /** Each side cascades to the other. */
    @Getter
    @Setter
    public static class Nota {
        @Id
        private Long id;
        @OneToOne(cascade = CascadeType.ALL)
        private Recibo recibo;
    }

    /**
     * Like Nota, this has only getters and setters, so no generated equals, hashCode or toString
     * follows the cycle between the two.
     */
    @Getter
    @Setter
    public static class Recibo {
        @Id
        private Long id;
        @OneToOne(cascade = CascadeType.ALL)
        private Nota nota;
    }

    /**
     * A Cliente with id 9, used as the related entity that no clone may alter.
     */
    private static Cliente cliente() {
        Cliente c = new Cliente();
        c.setId(9L);
        c.setNome("Loja");
        return c;
    }

    @Test
    void clonesBeanShallowly() throws Exception {
        Pedido p = new Pedido();
        p.setId(1L);
        p.setNumero("A-1");
        p.setCliente(cliente());

        // Fields are copied into a new Pedido, so @Data equals holds while the Cliente is the same
        // instance.
        Pedido c = ToolClone.clone(p);

        assertThat(c).isNotSameAs(p).isEqualTo(p);
        assertThat(c.getCliente()).isSameAs(p.getCliente());
    }

    @Test
    void cloneEntityClearsIdsAndVersionsAlongCascadedRelations() throws Exception {
        Item item = new Item();
        item.setId(5L);
        item.setProduto("Caneta");
        Pedido p = new Pedido();
        p.setId(1L);
        p.setVersao(3);
        p.setNumero("A-1");
        p.setItens(new ArrayList<>(List.of(item)));
        p.setCliente(cliente());

        Pedido c = ToolClone.cloneEntity(p);

        // The root id and version are cleared, while plain fields such as numero are copied.
        assertThat(c.getId()).isNull();
        assertThat(c.getVersao()).isNull();
        assertThat(c.getNumero()).isEqualTo("A-1");
        // The cascaded list is a new list, and the item inside it has its id cleared too.
        assertThat(c.getItens()).isNotSameAs(p.getItens()).singleElement().satisfies(i -> {
            assertThat(i.getId()).isNull();
            assertThat(i.getProduto()).isEqualTo("Caneta");
        });
        // no cascade: the related entity is kept as it is
        assertThat(c.getCliente()).isSameAs(p.getCliente());
        assertThat(c.getCliente().getId()).isEqualTo(9L);
        // The source Pedido and its Item keep ids 1 and 5, so clearing happens only on the copies.
        assertThat(p.getId()).isEqualTo(1L);
        assertThat(item.getId()).isEqualTo(5L);

        // a Hibernate list that is not a bag is copied into a plain list
        p.setItens(new PersistentList(null, new ArrayList<>(List.of(item))));
        // The item in the copied plain list still comes out with its id cleared.
        assertThat(ToolClone.cloneEntity(p).getItens()).singleElement().satisfies(i -> assertThat(i.getId()).isNull());
        // a restricted path is not walked: the clone keeps the same list, ids included
        Pedido restrito = ToolClone.cloneEntity(p, List.of("itens"));
        assertThat(restrito.getId()).isNull();
        assertThat(restrito.getItens()).isSameAs(p.getItens());
        // The source item keeps id 5 after both calls.
        assertThat(item.getId()).isEqualTo(5L);
    }

    @Test
    void cloneDTOClearsIdsAndVersionsAlongEntityCascadedRelations() throws Exception {
        DTOItem item = new DTOItem();
        item.setId(5L);
        item.setProduto("Caneta");
        DTOPedido dto = new DTOPedido();
        dto.setId(1L);
        dto.setVersao(3);
        dto.setNumero("A-1");
        dto.setItens(new HashSet<>(Set.of(item)));
        dto.setCliente(cliente());

        // Pedido.class supplies the annotations, and the DTO is the object that is copied.
        DTOPedido c = ToolClone.cloneDTO(Pedido.class, dto);

        assertThat(c.getId()).isNull();
        assertThat(c.getVersao()).isNull();
        assertThat(c.getNumero()).isEqualTo("A-1");
        assertThat(c.getItens()).singleElement().satisfies(i -> {
            assertThat(i.getId()).isNull();
            assertThat(i.getProduto()).isEqualTo("Caneta");
        });
        // the set holds each element under its cleared values
        assertThat(c.getItens().contains(c.getItens().iterator().next())).isTrue();
        // Pedido.cliente has no cascade, so the Cliente keeps id 9.
        assertThat(c.getCliente().getId()).isEqualTo(9L);
        assertThat(dto.getId()).isEqualTo(1L);
        assertThat(item.getId()).isEqualTo(5L);

        Nota nota = new Nota();
        nota.setId(1L);
        nota.setRecibo(new Recibo());
        nota.getRecibo().setId(2L);
        // Nota serves as both the entity class and the object. Its cascade to Recibo makes the
        // copied Recibo lose id 2 as well, while the source Recibo keeps it.
        Nota copia = ToolClone.cloneDTO(Nota.class, nota);
        assertThat(copia.getId()).isNull();
        assertThat(copia.getRecibo().getId()).isNull();
        assertThat(nota.getRecibo().getId()).isEqualTo(2L);
    }
}
