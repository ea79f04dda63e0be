/*
 * Re-runs each NCM returned by ServiceNCM.getAll through ComponentNCM.getOrCreateNCM so that its
 * level rows are found or created and linked. It prints progress as count/total, e.g. "3/120".
 */
package com.fenrevio.smarttrib.dataimport.components;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCM;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AuxProcessarNCMs {

    public static void reprocessarNCM() {
        // The method is static, so beans are fetched from SpringContext instead of being injected.
        ComponentNCM comp = SpringContext.getBean(ComponentNCM.class);
        ServiceNCM service = SpringContext.getBean(ServiceNCM.class);
        List<NCM> data = service.getAll();
        int i=0;
        for (NCM ncm : service.getAll()) {
            comp.getOrCreateNCM(ncm.getCodigo(), ncm.getDescricao());
            i++;
            System.out.println(i + "/" + data.size());
        }
    }


}
