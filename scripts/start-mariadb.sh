#!/usr/bin/env bash
# Starts the local MariaDB server (if it is not running) and creates the EMS account that resource/conf/nvsrv.cfg.xml names.
set -eu
if ! mysqladmin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
	(service mariadb start || service mysql start) >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE USER IF NOT EXISTS 'ems'@'localhost' IDENTIFIED BY 'ems';
CREATE USER IF NOT EXISTS 'ems'@'127.0.0.1' IDENTIFIED BY 'ems';
GRANT ALL ON *.* TO 'ems'@'localhost';
GRANT ALL ON *.* TO 'ems'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
