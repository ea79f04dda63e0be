package com.fenrevio.smarttrib.dataimport.providers;

import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.core.model.SourceDataStats;

public interface DefaultProvider {

    /**
     * Page size: the most records one read pass asks for at a time, used by both providers.
     */
    Integer MAX_REGS = 500;

    /**
     * A partir da origem, lê o nextFile e retorna algum xml para processamento.
     * Esse método lê a origem dos dados através do <provider> e fornece ao <consumer> para processamento
     */
    DTODocument nextFile() throws Exception;

    /**
     * True only while documents are already queued, not while more remain unread at the source.
     */
    boolean hasFile();

    String getProviderName();

    Integer getDataCountToRead();

    void setStartIndex(Integer index);

    void setSourceDataStats(SourceDataStats stats);

    SourceDataStats getSourceDataStats();

    void start();
}
