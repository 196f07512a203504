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
CREATE TABLE STD_AssigningAuthority (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_IdentifierType (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_Application (
  id BIGINT PRIMARY KEY,
  stationnumber_id BIGINT,
  assigningauthority_id BIGINT,
  identifiertype_id BIGINT,
  domainname VARCHAR(255)
);
CREATE TABLE STD_ApplicationHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_DataCollectJobType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_DataCollectJobTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_Application', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ApplicationHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DataCollectJobType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DataCollectJobTypeHistory', CURRENT_TIMESTAMP);


-- Detailed income documents, income verification evidence, income thresholds
CREATE TABLE STD_DetailedIncomeType (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_DetailedIncFinDoc (
  id BIGINT PRIMARY KEY,
  detailedIncomeType_id BIGINT,
  financialDocumType_id BIGINT
);
CREATE TABLE STD_DetailedIncFinDocHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_DistributionCode (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_DistributionCodeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_DistributionType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_DistributionTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_ExclusionRsnType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_ExclusionRsnTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_DocumentSourceType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_DocumentSourceTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_FinancialDocumType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_FinancialDocumTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_IncomeThreshold (
  id BIGINT PRIMARY KEY,
  income_threshold_year INTEGER,
  exempt_amount DECIMAL(12,2),
  medical_expense_deductible DECIMAL(12,2),
  child_income_exclusion DECIMAL(12,2),
  dependent DECIMAL(12,2),
  add_dependent_threshold DECIMAL(12,2),
  property_threshold DECIMAL(12,2),
  pension_threshold DECIMAL(12,2),
  pension_1_dependent DECIMAL(12,2),
  add_dependent_pension DECIMAL(12,2),
  ninety_day_hospital_copay DECIMAL(12,2),
  add_90_day_hospital_copay DECIMAL(12,2),
  outpatient_basic_care_copay DECIMAL(12,2),
  outpatient_specialty_copay DECIMAL(12,2),
  threshold_effective_date DATE,
  aid_and_attendance_threshold DECIMAL(12,2),
  outpatient_preventive_copay DECIMAL(12,2),
  medication_copay DECIMAL(12,2),
  medication_copay_annual_cap DECIMAL(12,2),
  ltc_inpatient_copay DECIMAL(12,2),
  ltc_outpatient_copay DECIMAL(12,2),
  ltc_domiciliary_copay DECIMAL(12,2),
  inpatient_per_diem DECIMAL(12,2),
  description VARCHAR(255)
);
CREATE TABLE STD_IncomeThresholdHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DetailedIncFinDoc', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DistributionCode', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DistributionCodeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DistributionType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DistributionTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ExclusionRsnType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ExclusionRsnTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DocumentSourceType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_DocumentSourceTypeHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_FinancialDocumType', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_FinancialDocumTypeHistory', CURRENT_TIMESTAMP);


-- HL7 maps
CREATE TABLE STD_Ethnicity (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);
CREATE TABLE STD_HL724EthnicityMap (
  id BIGINT PRIMARY KEY,
  hl7value VARCHAR(255),
  name VARCHAR(255),
  ethnicity_id BIGINT,
  description VARCHAR(255)
);
CREATE TABLE STD_HL724EthnicityMapHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_HL724MaritalStaMap (
  id BIGINT PRIMARY KEY,
  hl7value VARCHAR(255),
  name VARCHAR(255),
  maritalstatus_id BIGINT,
  description VARCHAR(255)
);
CREATE TABLE STD_HL724MaritalStaMapHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_HL724RaceMap (
  id BIGINT PRIMARY KEY,
  hl7value VARCHAR(255),
  name VARCHAR(255),
  race_id BIGINT,
  description VARCHAR(255)
);
CREATE TABLE STD_HL724RaceMapHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724EthnicityMap', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724EthnicityMapHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724MaritalStaMap', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724MaritalStaMapHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724RaceMap', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_HL724RaceMapHistory', CURRENT_TIMESTAMP);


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
CREATE TABLE STD_RPTStandardReports (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255),
  type_id BIGINT
);
CREATE TABLE STD_RPTStandardReportsHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_RPTStatusComponent (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_RPTStatusComponentHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_ReportEligFactor (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_ReportEligFactorHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_ReportEnrollPrStat (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_ReportEnrollPrStatHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_PersonMergeStatus (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_PersonMergeStatusHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
CREATE TABLE STD_UserAbsenceType (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_UserAbsenceTypeHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_RPTStatusComponent', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_RPTStatusComponentHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ReportEligFactor', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ReportEligFactorHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ReportEnrollPrStat', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_ReportEnrollPrStatHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_PersonMergeStatus', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_PersonMergeStatusHistory', CURRENT_TIMESTAMP);
INSERT INTO STD_TableManager (tableName, lastChanged) VALUES ('STD_UserAbsenceType', CURRENT_TIMESTAMP);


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
CREATE TABLE STD_CodeSet (
  id BIGINT PRIMARY KEY,
  code VARCHAR(255),
  name VARCHAR(255),
  description VARCHAR(255),
  implementor VARCHAR(255),
  className VARCHAR(255),
  tableName VARCHAR(255),
  dataContentSteward VARCHAR(255),
  pocEmailAddress VARCHAR(255),
  applicationServiceOwner VARCHAR(255),
  registeredUsers VARCHAR(255),
  integrationAgreements CHAR(1)
);
CREATE TABLE STD_ConfAddressCategory (
  id BIGINT PRIMARY KEY,
  code INTEGER,
  name VARCHAR(255),
  hl7value VARCHAR(255),
  description VARCHAR(255)
);
CREATE TABLE STD_ConfAddressCategoryHistory (
  id BIGINT PRIMARY KEY,
  owner_id BIGINT,
  isActive CHAR(1),
  effectiveDate DATE,
  expirationDate DATE
);

