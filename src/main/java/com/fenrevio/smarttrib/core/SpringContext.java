/*
 * Stores the application context that Spring hands it in a static field, so code that Spring does
 * not create can look up beans by class.
 */
package com.fenrevio.smarttrib.core;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context so that classes Spring does not create can reach its beans.
 */
@Component
public class SpringContext implements ApplicationContextAware {

    /**
     * Stays null until Spring calls setApplicationContext, so getBean works only after the context
     * has started.
     */
    private static ApplicationContext context;

    public static <T> T getBean(Class<T> beanClass) {
        return context.getBean(beanClass);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        setContext(applicationContext);
    }

    private static synchronized void setContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }
}
