#!/bin/sh
# Inicia o Sigep a partir da sua pasta de instalação; SigepApp.reiniciaSigep também o chama para reiniciar.
cd "$(dirname "$0")" || exit 1
[ -t 1 ] || exec >> sigep.log 2>&1
exec java -jar "$(pwd)/Sigep.jar" "$@"
