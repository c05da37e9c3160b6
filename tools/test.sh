#!/usr/bin/env bash
# Builds the app and runs all tests (extra arguments go to mvn). Maven's output goes to
# target/build.log; what matters of it is printed, Surefire's totals last.
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
status=0
mvn -B -Dstyle.color=never "$@" test > target/build.log 2>&1 || status=$?
grep -E '^\[ERROR\]|Tests run:|FAILURE' target/build.log | tail -80
exit $status
