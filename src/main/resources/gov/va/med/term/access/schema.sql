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


-- Reports, person merge status, user absence types


-- Zip codes, zip places, facilities, classifications
CREATE TABLE STD_ZipCode (
  id BIGINT PRIMARY KEY,
  zipCode VARCHAR(255)
);
CREATE TABLE STD_ZipCodeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_ZipPlace (
  id BIGINT PRIMARY KEY,
  zipPlaceKey VARCHAR(255),
  name VARCHAR(255),
  isApprovedMailingName CHAR(1),
  abbreviatedName VARCHAR(255),
  zipPlaceFacility_id BIGINT
);
CREATE TABLE STD_ZipPlaceHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
-- One row per zip place and zip code that belong together.
CREATE TABLE STD_ZipPlaceZipCode (
  zipPlace_id BIGINT,
  zipCode_id BIGINT
);
CREATE TABLE STD_ZipPlaceFacility (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_ZipPlaceFacilityHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_ZipClassification (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_ZipClassificationHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipCode', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipCodeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipPlace', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipPlaceHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipPlaceFacility', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ZipPlaceFacilityHistory', CURRENT_TIMESTAMP);


-- Code sets, confidential address categories

