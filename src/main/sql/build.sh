#!/bin/sh
# Builds the SQLite files the app opens from res/raw out of the SQL sources beside this script.
cd "$(dirname "$0")"
for name in miaxis_new_0305 area1212 transrules; do
	rm -f ../res/raw/$name
	sqlite3 ../res/raw/$name < $name.sql || exit 1
done
