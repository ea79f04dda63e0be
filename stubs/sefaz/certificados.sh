#!/usr/bin/env bash
# Part of the SEFAZ registry stand-in (sefaz.standin.SefazCadastroStandIn, for the unavailable state
# CadConsultaCadastro4 service): makes its certificates with keytool into PASTA, all with SENHA:
#   servidor.p12   key and self-signed certificate of the stand-in (SEFAZ host names)
#   confianca.jks  client certificates the stand-in accepts (cliente.p12's)
#   cliente.p12    client certificate (A1, PKCS12): CERTIFICADO of consultar-cadastro
#   cadeia.jks     chain keystore trusting the stand-in: KEYSTORE of consultar-cadastro
# usage: certificados.sh PASTA [SENHA]   (SENHA defaults to changeit)
set -euo pipefail
PASTA=${1:?usage: certificados.sh PASTA [SENHA]}
SENHA=${2:-changeit}
KT=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
mkdir -p "$PASTA" && cd "$PASTA"
rm -f servidor.p12 confianca.jks cliente.p12 cadeia.jks servidor.cer cliente.cer
$KT -genkeypair -alias servidor -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=nfe.fazenda.sp.gov.br, OU=SEFAZ stand-in, O=SmartTrib, C=BR" \
    -ext "SAN=dns:nfe.fazenda.sp.gov.br,dns:cad.svrs.rs.gov.br,dns:localhost" \
    -storetype PKCS12 -keystore servidor.p12 -storepass "$SENHA" -keypass "$SENHA" 2>/dev/null
$KT -genkeypair -alias cliente -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=SMARTTRIB TESTE:11222333000181, OU=Certificado A1 stand-in, O=SmartTrib, C=BR" \
    -storetype PKCS12 -keystore cliente.p12 -storepass "$SENHA" -keypass "$SENHA" 2>/dev/null
$KT -exportcert -alias servidor -keystore servidor.p12 -storepass "$SENHA" -file servidor.cer 2>/dev/null
$KT -exportcert -alias cliente -keystore cliente.p12 -storepass "$SENHA" -file cliente.cer 2>/dev/null
$KT -importcert -noprompt -alias sefaz -file servidor.cer -storetype JKS -keystore cadeia.jks -storepass "$SENHA" 2>/dev/null
$KT -importcert -noprompt -alias cliente -file cliente.cer -storetype JKS -keystore confianca.jks -storepass "$SENHA" 2>/dev/null
rm -f servidor.cer cliente.cer
echo "certificados em $(pwd): servidor.p12 confianca.jks cliente.p12 cadeia.jks"
