#!/usr/bin/env bash
# Installs (if absent) and starts the Firebird 3 server that SmartTrib uses, on the port of
# url.database (properties_bd.properties in the working folder; 3052 by default), sets the SYSDBA
# password of src/main/resources/application.properties and creates the databases named as
# arguments (default: smart_trib) as aliases under /var/lib/firebird/3.0/data.
set -euo pipefail
cd "$(dirname "$0")/.."
PASSWORD=$(sed -n 's/^spring.datasource.password=//p' src/main/resources/application.properties)
PORT=3052
if [ -f properties_bd.properties ]; then
  url=$(sed -n 's/^url.database=//p' properties_bd.properties)
  [[ "$url" =~ :([0-9]+)/ ]] && PORT=${BASH_REMATCH[1]}
fi
CONF=/etc/firebird/3.0
DATA=/var/lib/firebird/3.0/data

if ! command -v isql-fb >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q firebird3.0-server firebird3.0-utils
fi

added=0
for db in "${@:-smart_trib}"; do
  grep -q "^$db\s*=" $CONF/databases.conf || { echo "$db = $DATA/$db.fdb" >> $CONF/databases.conf; added=1; }
done

# The server reads new aliases at its start.
if [ $added = 1 ] || ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
  pkill -x fbguard 2>/dev/null || true
  pkill -x firebird 2>/dev/null || true
  while pgrep -x firebird >/dev/null || pgrep -x fbguard >/dev/null; do sleep 1; done
  sed -i "s/^#\?\s*RemoteServicePort\s*=.*/RemoteServicePort = $PORT/" $CONF/firebird.conf
  # Embedded access to the security database while no server holds it.
  echo "create or alter user SYSDBA password '$PASSWORD' using plugin Srp; commit;" |
    runuser -u firebird -- isql-fb -q -user SYSDBA /var/lib/firebird/3.0/system/security3.fdb
  sed -i "s/^ISC_PASSWORD=.*/ISC_PASSWORD=\"$PASSWORD\"/" $CONF/SYSDBA.password
  mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
  runuser -u firebird -- /usr/sbin/fbguard -daemon -forever
  for _ in $(seq 1 30); do
    (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
    sleep 1
  done
fi

for db in "${@:-smart_trib}"; do
  if [ ! -f "$DATA/$db.fdb" ]; then
    echo "create database 'localhost/$PORT:$DATA/$db.fdb' user 'SYSDBA' password '$PASSWORD' default character set UTF8;" | isql-fb -q
  fi
done
echo "Firebird listening on port $PORT"
