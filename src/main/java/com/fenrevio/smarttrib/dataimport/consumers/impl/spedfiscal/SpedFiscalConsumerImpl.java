/*
 * Declares a public class that has no fields or methods.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.spedfiscal;

public class SpedFiscalConsumerImpl {
}
