/*
 * Checks ToolDTOBuilder copying between a Pedido entity and its DTO in both directions. Dates
 * become milliseconds, ints become Integer and enums become names. A related entity becomes its
 * @Id value, and nested beans and lists become their DTO types. @DTOMethod fields are filled from
 * a dotted property path or a method call. Going back, a registered DTOEntityConversor turns the
 * id into the related entity, and values are written into the existing objects.
 */
package com.fenrevio.basementortools.tools.dtotransfer;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOMethod;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Id;

import lombok.Data;
import org.junit.jupiter.api.Test;

class ToolDTOBuilderTest {

    public enum Situacao { ABERTO, FECHADO }

    @Data
    public static class Cliente {
        @Id
        private Long codigo;
        private String nome;
    }

    @Data
    public static class Endereco {
        private String cidade;
        private String uf;
    }

    @Data
    public static class Item {
        private String produto;
        private Double quantidade;
    }

    @Data
    public static class Pedido {
        private Long id;
        private Date emissao;
        private int numero;
        private Situacao situacao;
        private Cliente cliente;
        private Endereco entrega;
        private List<Item> itens;
    }

    @Data
    public static class DTOEndereco {
        /**
         * Holds only cidade, so uf is not copied to the DTO, and on the way back the entity's uf
         * stays as it was.
         */
        private String cidade;
    }

    @Data
    public static class DTOItem {
        private String produto;
        private Double quantidade;
    }

    @Data
    public static class DTOPedido {
        private Long id;
        private Long emissao;
        private Integer numero;
        private String situacao;
        private Long cliente;
        private DTOEndereco entrega;
        private List<DTOItem> itens;
        /**
         * Walks getCliente, then getNome.
         */
        @DTOMethod(methodPath = "cliente.nome")
        private String nomeCliente;
        @DTOMethod(methodPath = "toString")
        private String resumo;
    }

    /**
     * Builds a full Pedido: cliente 7, emissao at 1000 ms, numero 55, situacao FECHADO and one
     * Item of quantity 3.0.
     */
    private static Pedido pedido() {
        Cliente cliente = new Cliente();
        cliente.setCodigo(7L);
        cliente.setNome("Loja Azul");
        Endereco entrega = new Endereco();
        entrega.setCidade("Curitiba");
        entrega.setUf("PR");
        Item item = new Item();
        item.setProduto("Caneta");
        item.setQuantidade(3.0);
        Pedido p = new Pedido();
        p.setId(10L);
        p.setEmissao(new Date(1000L));
        p.setNumero(55);
        p.setSituacao(Situacao.FECHADO);
        p.setCliente(cliente);
        p.setEntrega(entrega);
        p.setItens(new ArrayList<>(List.of(item)));
        return p;
    }

    @Test
    void entityToDTO() throws Exception {
        Pedido p = pedido();

        DTOPedido dto = new ToolDTOBuilder<>(Pedido.class, DTOPedido.class).toDTO(p);

        assertThat(dto.getId()).isEqualTo(10L);
        // Date(1000L) becomes its millisecond value, 1000.
        assertThat(dto.getEmissao()).isEqualTo(1000L);
        assertThat(dto.getNumero()).isEqualTo(55);
        // The enum is stored by name.
        assertThat(dto.getSituacao()).isEqualTo("FECHADO");
        assertThat(dto.getCliente()).isEqualTo(7L);
        assertThat(dto.getNomeCliente()).isEqualTo("Loja Azul");
        assertThat(dto.getResumo()).isEqualTo(p.toString());
        assertThat(dto.getEntrega().getCidade()).isEqualTo("Curitiba");
        assertThat(dto.getItens()).singleElement().satisfies(i -> {
            assertThat(i.getProduto()).isEqualTo("Caneta");
            assertThat(i.getQuantidade()).isEqualTo(3.0);
        });
    }

    @Test
    void dtoToEntityUsesRegisteredConversorForRelatedEntity() throws Exception {
        Cliente cadastrado = pedido().getCliente();
        // Maps an id to the Cliente the conversor returns.
        Map<Long, Cliente> banco = Map.of(7L, cadastrado);
        DTOPedido dto = new ToolDTOBuilder<>(Pedido.class, DTOPedido.class).toDTO(pedido());
        dto.getEntrega().setCidade("Londrina");
        Pedido base = pedido();

        // The conversor receives the DTO's Long and hands back the Cliente from the map.
        Pedido p = new ToolDTOBuilder<>(Pedido.class, DTOPedido.class)
                .addConversor(new DTOEntityConversor<Cliente, Long>(Cliente.class, Long.class) {
                    @Override
                    public Cliente convertToEntity(Class<? extends Cliente> type, String fieldName, Object value) {
                        return banco.get((Long) value);
                    }
                })
                .toEntity(base, dto);

        // toEntity fills the given base object rather than building a new one.
        assertThat(p).isSameAs(base);
        // The 1000 ms value comes back as an equal Date.
        assertThat(p.getEmissao()).isEqualTo(new Date(1000L));
        assertThat(p.getCliente()).isSameAs(cadastrado);
        // The existing Endereco is updated: cidade takes the DTO's value, and uf, absent from
        // DTOEndereco, keeps PR.
        assertThat(p.getEntrega().getCidade()).isEqualTo("Londrina");
        assertThat(p.getEntrega().getUf()).isEqualTo("PR");
        assertThat(p.getItens()).singleElement().satisfies(i -> assertThat(i.getProduto()).isEqualTo("Caneta"));

        // an entity without a list gets one of its own kind, whatever list the DTO holds
        base.setItens(null);
        dto.setItens(List.of(dto.getItens().get(0)));
        p = new ToolDTOBuilder<>(Pedido.class, DTOPedido.class).toEntity(base, dto);
        assertThat(p.getItens()).singleElement().satisfies(i -> assertThat(i.getProduto()).isEqualTo("Caneta"));
    }

    /**
     * The same itens field, declared as a concrete ArrayList instead of the List interface.
     */
    @Data
    public static class DTOPedidoArrayList {
        private ArrayList<DTOItem> itens;
    }

    @Test
    void concreteListOfTheDTOIsKept() throws Exception {
        DTOPedidoArrayList dto = new ToolDTOBuilder<>(Pedido.class, DTOPedidoArrayList.class).toDTO(pedido());

        // The builder fills an ArrayList because the field's declared type asks for one.
        assertThat(dto.getItens()).isInstanceOf(ArrayList.class).singleElement()
                .satisfies(i -> assertThat(i.getProduto()).isEqualTo("Caneta"));
    }
}
