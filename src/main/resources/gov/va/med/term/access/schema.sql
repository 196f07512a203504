-- Tables the factories read. isActive holds '1' for active, '0' for inactive; a history row
-- covers effectiveDate <= t < expirationDate.

-- One row per table that the cache factories hold in memory, with the time it last changed.
-- Whoever changes a listed table sets its lastChanged; a table not listed is loaded once.
CREATE TABLE STD_TableManager (
  tableName VARCHAR(64) PRIMARY KEY,
  lastChanged TIMESTAMP NOT NULL
);

CREATE TABLE STD_Institution (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);

-- Email domains
CREATE TABLE STD_Email_Domain (
  id BIGINT PRIMARY KEY,
  institution_id BIGINT,
  email_domain_name VARCHAR(255)
);
CREATE TABLE STD_Email_DomainHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_Email_Domain', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_Email_DomainHistory', CURRENT_TIMESTAMP);


-- Applications, data-collection job interface types


-- Detailed income documents, income verification evidence, income thresholds


-- HL7 maps


-- IVM, federal tax information, application parameter groups
CREATE TABLE STD_IVMUnit (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_IVMUnitHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_IVMDecisionType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_IVMDecisionTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_BillingTransType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_BillingTransTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_FTITransType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_FTITransTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_WkfDataJobAction (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_WkfDataJobActionHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_WkfDataJobStatus (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_WkfDataJobStatusHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_AppParamGrpType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_AppParamGrpTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_IVMCasePriorCrit (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_IVMCasePriorCritHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_IVMUnit', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_IVMUnitHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_IVMDecisionType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_BillingTransType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_BillingTransTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_FTITransType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_FTITransTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_WkfDataJobAction', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_WkfDataJobActionHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_WkfDataJobStatus', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_WkfDataJobStatusHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_AppParamGrpType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_AppParamGrpTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_IVMCasePriorCritHistory', CURRENT_TIMESTAMP);


-- Reports, person merge status, user absence types


-- Zip codes, zip places, facilities, classifications


-- Code sets, confidential address categories

