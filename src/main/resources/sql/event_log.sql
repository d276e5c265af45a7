-- Table of the event logs that DataBaseEventLogStore writes (MariaDB)
create table if not exists event_log (
	LOG_ID bigint not null primary key,
	COMMAND varchar(255),
	COMMAND_CLASS varchar(255),
	REQUEST text,
	RESPONSE text,
	CLIENT_IP varchar(64),
	REMOTE_IP varchar(64),
	BEGIN_DATE datetime(3),
	END_DATE datetime(3),
	CREATE_USER varchar(64),
	ROLE_ID varchar(64),
	ERROR char(1),
	ERRORS text,
	MODULE varchar(255),
	DESCRIPTION varchar(1000)
)
