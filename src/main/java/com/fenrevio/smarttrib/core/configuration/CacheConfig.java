/*
 * Registers the application's named caches on the JCache provider's default cache manager and
 * exposes that manager as a Spring bean. Each cache is keyed by String and built from an Ehcache
 * configuration that gives it a fixed off-heap size in megabytes and no expiration. That
 * configuration is then converted to a JCache one. Caches created without an explicit size go
 * through the two-argument overload, which supplies 1 MB.
 */
package com.fenrevio.smarttrib.core.configuration;

import com.fenrevio.smarttrib.core.model.CEST;
import com.fenrevio.smarttrib.core.model.CFOP;
import com.fenrevio.smarttrib.core.model.CNAE;
import com.fenrevio.smarttrib.core.model.Cidade;
import com.fenrevio.smarttrib.core.model.ClasseEnqIPI;
import com.fenrevio.smarttrib.core.model.IncidenciaIPI;
import com.fenrevio.smarttrib.core.model.IncidenciaIcms;
import com.fenrevio.smarttrib.core.model.IncidenciaPisCofins;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcms;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcmsST;
import com.fenrevio.smarttrib.core.model.ModeloDocumento;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcms;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcmsST;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.model.NCMCapitulo;
import com.fenrevio.smarttrib.core.model.NCMItem;
import com.fenrevio.smarttrib.core.model.NCMPosicao;
import com.fenrevio.smarttrib.core.model.NCMSubposicao;
import com.fenrevio.smarttrib.core.model.NaturezaOperacao;
import com.fenrevio.smarttrib.core.model.Observacao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.ProcedenciaProduto;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.model.TipoEventoNFe;
import com.fenrevio.smarttrib.core.model.TipoTributacaoEmpresa;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;

import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;

import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.ExpiryPolicyBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.config.units.MemoryUnit;
import org.ehcache.jsr107.Eh107Configuration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableCaching
public class CacheConfig {


    /**
     * Creates every cache in one pass and returns the manager. JCache createCache throws
     * CacheException when the name already exists on that manager, so this must run only once per
     * manager. Any other code that creates a cache under one of these names on the same manager,
     * as ComponentCache can for "pessoa", has to run after it.
     */
    @Bean
    public CacheManager ehCacheManager() {
        // Uses the default provider and its default manager, so other code calling
        // Caching.getCachingProvider().getCacheManager() in the same context reaches these caches
        // by name.
        CachingProvider provider = Caching.getCachingProvider();
        CacheManager cacheManager = provider.getCacheManager();

        // The third argument caps off-heap memory in megabytes; it is not an entry count. Summed
        // over all 27 caches the caps reach 302 MB, with produto at 150 MB and pessoa at 50 MB the
        // largest.
        cacheManager.createCache("modeloDocumento", getConfiguration(String.class, ModeloDocumento.class, 1));
        cacheManager.createCache("observacao", getConfiguration(String.class, Observacao.class, 1));
        cacheManager.createCache("cidade", getConfiguration(String.class, Cidade.class, 2));
        cacheManager.createCache("tipoEvento", getConfiguration(String.class, TipoEventoNFe.class, 5));
        cacheManager.createCache("naturezaOperacao", getConfiguration(String.class, NaturezaOperacao.class, 5));

        cacheManager.createCache("ncmCapitulo", getConfiguration(String.class, NCMCapitulo.class, 10));
        cacheManager.createCache("ncmItem", getConfiguration(String.class, NCMItem.class, 10));
        cacheManager.createCache("ncmPosicao", getConfiguration(String.class, NCMPosicao.class, 10));
        cacheManager.createCache("ncmSubposicao", getConfiguration(String.class, NCMSubposicao.class, 10));
        cacheManager.createCache("cest", getConfiguration(String.class, CEST.class, 10));

        cacheManager.createCache("cfop", getConfiguration(String.class, CFOP.class, 5));
        // No size argument means the 1 MB default from the two-argument overload, as for every
        // cache below without one.
        cacheManager.createCache("classeEnq", getConfiguration(String.class, ClasseEnqIPI.class));
        cacheManager.createCache("cnae", getConfiguration(String.class, CNAE.class));

        cacheManager.createCache("incidenciaIcms", getConfiguration(String.class, IncidenciaIcms.class));
        cacheManager.createCache("incidenciaIpi", getConfiguration(String.class, IncidenciaIPI.class));
        cacheManager.createCache("incidenciaPisCofins", getConfiguration(String.class, IncidenciaPisCofins.class));
        cacheManager.createCache("modalidadeBCIcms", getConfiguration(String.class, ModalidadeBCIcms.class));
        cacheManager.createCache("modalidadeBCICMSST", getConfiguration(String.class, ModalidadeBCIcmsST.class));
        cacheManager.createCache("motivoDesoneracaoIcms", getConfiguration(String.class, MotivoDesoneracaoIcms.class));
        cacheManager.createCache("motivoDesoneracaoIcmsST", getConfiguration(String.class, MotivoDesoneracaoIcmsST.class));

        // Larger pools go to the caches registered for NCM, people and products; changing a number
        // here changes only that cache's ceiling.
        cacheManager.createCache("ncm", getConfiguration(String.class, NCM.class, 20));
        cacheManager.createCache("pessoa", getConfiguration(String.class, Pessoa.class, 50));
        cacheManager.createCache("procedencia", getConfiguration(String.class, ProcedenciaProduto.class));
        cacheManager.createCache("produto", getConfiguration(String.class, Produto.class, 150));
        cacheManager.createCache("tipoTributacao", getConfiguration(String.class, TipoTributacaoEmpresa.class));
        cacheManager.createCache("uf", getConfiguration(String.class, UnidadeFederativa.class));
        cacheManager.createCache("un", getConfiguration(String.class, UnidadeMedida.class));

        return cacheManager;
    }

    /**
     * Default-size overload: delegates with a size of 1, so 1 MB off-heap.
     */
    private javax.cache.configuration.Configuration<String, ?> getConfiguration(Class<String> keyType, Class<?> valueType) {
        return getConfiguration(keyType, valueType, 1);
    }

    /**
     * Builds one cache's settings. The resource pool has only an off-heap tier of cacheSize
     * megabytes, so entries are stored serialized outside the Java heap and the value types must
     * be serializable by Ehcache. cacheSize is unboxed to a long, so passing null throws
     * NullPointerException.
     */
    private javax.cache.configuration.Configuration<String, ?> getConfiguration(Class<String> keyType, Class<?> valueType, Integer cacheSize) {
        // With noExpiration no entry times out; an entry leaves only when it is evicted to make
        // room in the pool or removed explicitly.
        CacheConfigurationBuilder<String, ?> configuration =
                CacheConfigurationBuilder.newCacheConfigurationBuilder(keyType, valueType,
                                ResourcePoolsBuilder.newResourcePoolsBuilder().offheap(cacheSize, MemoryUnit.MB))
                        .withExpiry(ExpiryPolicyBuilder.noExpiration());
        // Wraps the Ehcache builder so that JCache createCache accepts it while keeping the
        // Ehcache pool and expiry settings.
        return Eh107Configuration.fromEhcacheCacheConfiguration(configuration);
    }

}
