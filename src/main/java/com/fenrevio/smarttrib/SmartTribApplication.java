/*
 * Entry point. It rejects bad arguments before Spring starts, then starts Spring Boot with JPA
 * repositories built on DaoBaseImpl, runs the command, closes the context and exits with the
 * command's code. It also defines the data source and the Hibernate SQL logging settings, both
 * read from PropertiesSmartTrib.
 */
package com.fenrevio.smarttrib;

import com.fenrevio.smarttrib.core.dao.DaoBaseImpl;
import com.fenrevio.smarttrib.core.properties.PropertiesSmartTrib;

import com.zaxxer.hikari.HikariDataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Starts Spring over com.fenrevio.smarttrib, then runs the command given on the command line.
 * The database URL and the SQL logging come from properties_bd.properties (PropertiesSmartTrib).
 */
@SpringBootApplication
@EnableJpaRepositories(repositoryBaseClass = DaoBaseImpl.class)
public class SmartTribApplication {

    public static void main(String[] args) {
        // A usage error exits with 1 before the application context, and with it the data source,
        // is created.
        if (!ComandoLinha.isValido(args)) {
            ComandoLinha.imprimeUso();
            System.exit(1);
        }
        ConfigurableApplicationContext context = SpringApplication.run(SmartTribApplication.class, args);
        int codigo = new ComandoLinha().executa(args);
        // SpringApplication.exit closes the context and returns the exit code built from codigo,
        // which System.exit then uses.
        System.exit(SpringApplication.exit(context, () -> codigo));
    }

    @Bean
    @ConfigurationProperties("spring.datasource.hikari")
    public HikariDataSource dataSource(DataSourceProperties properties) {
        // This URL replaces any spring.datasource.url. The other DataSourceProperties settings
        // still apply, and spring.datasource.hikari.* properties are bound onto the built pool.
        properties.setUrl(PropertiesSmartTrib.get().getURLDatabase());
        return properties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
    }

    @Bean
    public HibernatePropertiesCustomizer sqlLogCustomizer() {
        return props -> {
            // Boolean.parseBoolean gives true only for "true" in any case; any other value,
            // including null, turns the logging off.
            props.put("hibernate.show_sql", Boolean.parseBoolean(PropertiesSmartTrib.get().getShowSql()));
            props.put("hibernate.format_sql", Boolean.parseBoolean(PropertiesSmartTrib.get().getFormatSql()));
        };
    }
}
