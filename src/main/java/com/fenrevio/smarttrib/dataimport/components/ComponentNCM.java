package com.fenrevio.smarttrib.dataimport.components;

import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.model.NCMCapitulo;
import com.fenrevio.smarttrib.core.model.NCMItem;
import com.fenrevio.smarttrib.core.model.NCMPosicao;
import com.fenrevio.smarttrib.core.model.NCMSubposicao;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCM;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCMCapitulo;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCMItem;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCMPosicao;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCMSubposicao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ComponentNCM {

    @Autowired
    ServiceNCMCapitulo serviceNCMCapitulo;
    @Autowired
    ServiceNCMItem serviceNCMItem;
    @Autowired
    ServiceNCMPosicao serviceNCMPosicao;
    @Autowired
    ServiceNCMSubposicao serviceNCMSubposicao;
    @Autowired
    ServiceNCM serviceNCM;

    /**
     * Returns null for a null code; a code not exactly 8 characters long is found or created
     * without levels, so the product keeps its NCM; otherwise it finds or creates each level and
     * links every level to the one above it. Synchronized so that two threads never link the same
     * level row at once.
     */
    public synchronized NCM getOrCreateNCM(String codigo, String descricao) {
        if (codigo == null) {
            return null;
        }
        if (codigo.length() != 8) {
            return serviceNCM.findOrCreate(codigo);
        }
        // prefixos do codigo: capitulo (2), posicao (4), subposicao (6), item (7)
        String capitulo = codigo.substring(0, 2);
        // For "12345678" the prefixes are "12", "1234", "123456" and "1234567".
        String posicao = codigo.substring(0, 4);
        String subposicao = codigo.substring(0, 6);
        String item = codigo.substring(0, 7);

        // Every level gets the full NCM description; a find that matches an existing record may
        // keep its own text, depending on findOrCreate.
        NCMCapitulo cap = serviceNCMCapitulo.findOrCreate(capitulo, descricao);
        NCMPosicao pos = serviceNCMPosicao.findOrCreate(posicao, descricao);
        // The parent is set only when missing; an existing link to another chapter is left as it
        // is.
        if (pos.getNcmCapitulo() == null) {
            pos.setNcmCapitulo(cap);
            pos = serviceNCMPosicao.saveAndFlush(pos);
        }


        NCMSubposicao sub = serviceNCMSubposicao.findOrCreate(subposicao, descricao);
        if (sub.getNcmPosicao() == null) {
            sub.setNcmPosicao(pos);
            sub = serviceNCMSubposicao.saveAndFlush(sub);
        }

        NCMItem it = serviceNCMItem.findOrCreate(item, descricao);
        if (it.getNcmSubPosicao() == null) {
            it.setNcmSubPosicao(sub);
            it = serviceNCMItem.saveAndFlush(it);
        }

        // The NCM is looked up by code alone, so the description given here is never passed to it.
        NCM ncm = serviceNCM.findOrCreate(codigo);
        if (ncm.getNcmItem() == null) {
            ncm.setNcmItem(it);
            ncm = serviceNCM.saveAndFlush(ncm);
        }

        return ncm;
    }

    public NCM getOrCreateNCM(String codigo) {
        return getOrCreateNCM(codigo, null);
    }
}
