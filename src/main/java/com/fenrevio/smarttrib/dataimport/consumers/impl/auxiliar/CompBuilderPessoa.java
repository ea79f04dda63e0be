/*
 * Maps an imported person DTO, including an optional address, to a Pessoa and stores it through
 * findOrSave. The address step resolves the state and the city through their services before the
 * person is saved. A DTO without a CPF/CNPJ produces no person at all.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.smarttrib.core.constants.ConstantsTpPessoaFisicaJuridica;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoaEndereco;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.PessoaEndereco;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;
import com.fenrevio.smarttrib.core.service.impl.ServiceCidade;
import com.fenrevio.smarttrib.core.service.impl.ServicePessoaAux;
import com.fenrevio.smarttrib.core.service.impl.ServiceUnidadeFederativa;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderPessoa {
    
    @Autowired
    ServiceUnidadeFederativa serviceUnidadeFederativa;
    
    @Autowired
    ServiceCidade serviceCidade;
    
    @Autowired
    ServicePessoaAux servicePessoa;
    
    /**
     * Returns null for a null DTO or a missing CPF/CNPJ; otherwise it returns a new, unsaved
     * entity.
     */
    public Pessoa getPessoa(DTOPessoa dto) {
        if (dto == null || dto.getCpfCnpj() == null) {
            return null;
        }
        Pessoa p = new Pessoa();
        p.setCnpj(dto.getCpfCnpj());
        // Only the digit count decides the person type: "12.345.678/0001-90" has 14 digits, which
        // is more than 11, so it becomes a legal entity, while "123.456.789-09" has 11 digits and
        // becomes a natural person.
        p.setPessoaFisicaJuridica(ToolString.onlyNumbers(p.getCnpj()).length() > 11 ? ConstantsTpPessoaFisicaJuridica.PESSOA_JURIDICA_CNPJ.getCodigo() : ConstantsTpPessoaFisicaJuridica.PESSOA_FISICA_CPF.getCodigo());
        p.setEndereco(getEndereco(dto.getEndereco()));
        p.setNome(dto.getXNome());
        p.setNomeFantasia(dto.getXFant());
        p.setInscricaoEstadual(dto.getInscEst());
        p.setInscricaoEstadualSt(dto.getInscEstST());
        p.setInscricaoMunicipal(dto.getInscMunic());
        // The key is computed last, after every field, including the address, is filled.
        p.setChave(UtilKeys.getKey(p));
        return p;
    }
    
    private PessoaEndereco getEndereco(DTOPessoaEndereco end) {
        if (end == null) {
            return null;
        }
        PessoaEndereco e = new PessoaEndereco();
        e.setBairro(end.getXBairro());
        e.setCep(end.getCep());
        // The UF is looked up only when its string has data; otherwise it stays null.
        UnidadeFederativa uf = ToolMethods.isStrWithData(end.getUf()) ? serviceUnidadeFederativa.findOrCreate(end.getUf()) : null;
        // The city is resolved with the municipality code and the possibly null UF.
        e.setCidade(serviceCidade.findOrCreate(end.getCMun(), uf));
        e.setNumero(end.getNro());
        e.setLogradouro(end.getXLgr());
        // The state comes from the resolved city when it has one, otherwise from the raw UF.
        if (e.getCidade() != null && e.getCidade().getUnidadeFederativa() != null) {
            e.setUnidadeFederativa(e.getCidade().getUnidadeFederativa());
        } else {
            e.setUnidadeFederativa(uf);
        }
        return e;
    }
    
    /**
     * Null when getPessoa yields null, when there is no CPF/CNPJ.
     */
    public Pessoa saveIt(DTOPessoa participante, SourceDataStats sourceDataStats) {
        if (participante == null) {
            return null;
        }
        Pessoa pes = getPessoa(participante);
        // The saved person may be an existing record returned by findOrSave instead of pes.
        return pes == null ? null : servicePessoa.findOrSave(pes);
    }

}
