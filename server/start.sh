#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL, then parse-server (config.json) on
# 127.0.0.1:1337/parse. Creates the role and database when missing, and loads sample-data.json
# with the master key when the database holds no "main" rows.
set -euo pipefail
cd "$(dirname "$0")"
url=http://127.0.0.1:1337/parse

pg_version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$pg_version" main
pg_lsclusters -h | grep -q online || pg_ctlcluster "$pg_version" main start
as_postgres() { runuser -u postgres -- "$@"; }
for i in $(seq 30); do as_postgres pg_isready -q && break; sleep 1; done
if [ -z "$(as_postgres psql -tAc "SELECT 1 FROM pg_roles WHERE rolname='e46'")" ]; then
  as_postgres psql -qc "CREATE ROLE e46 LOGIN PASSWORD 'e46'"
fi
if [ -z "$(as_postgres psql -tAc "SELECT 1 FROM pg_database WHERE datname='e46maintenance'")" ]; then
  as_postgres createdb -O e46 -T template0 -E UTF8 --lc-collate=C.UTF-8 --lc-ctype=C.UTF-8 e46maintenance
fi

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
if ! curl -sf "$url/health" >/dev/null; then
  mkdir -p logs
  nohup node_modules/.bin/parse-server config.json > logs/server.out 2>&1 &
  for i in $(seq 60); do curl -sf "$url/health" >/dev/null && break; sleep 1; done
  curl -sf "$url/health" >/dev/null || { cat logs/server.out; exit 1; }
fi

keys=(-H "X-Parse-Application-Id: e46maintenance" -H "X-Parse-Master-Key: e46maintenance-master")
if ! curl -sf "${keys[@]}" "$url/classes/main?limit=1" | grep -q objectId; then
  curl -sf "${keys[@]}" -H "Content-Type: application/json" -d @sample-data.json "$url/batch" >/dev/null
fi
echo "backend ready at $url"
