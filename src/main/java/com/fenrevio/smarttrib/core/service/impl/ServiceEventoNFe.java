/*
 * Service for EventoNFe with only the inherited CRUD operations; overriding getRepository gives
 * callers the DaoEventoNFe type without a cast.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoEventoNFe;
import com.fenrevio.smarttrib.core.model.EventoNFe;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceEventoNFe extends ServiceEntityAPI<EventoNFe, Long> {

    public ServiceEventoNFe(DaoBase<EventoNFe, Long> repository) {
        super(repository);
    }

    @Override
    public DaoEventoNFe getRepository() {
        return super.getRepository();
    }

}
