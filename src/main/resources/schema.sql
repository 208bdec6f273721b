CREATE TABLE IF NOT EXISTS auth_api_grant (
  id VARCHAR(64) PRIMARY KEY,
  create_by VARCHAR(64),
  app_key VARCHAR(64),
  api_key VARCHAR(255),
  api_url VARCHAR(255),
  `limit` BIGINT,
  test_limit BIGINT,
  grant_type VARCHAR(16),
  grant_key VARCHAR(64),
  status VARCHAR(16),
  expire_time DATETIME,
  audit_by VARCHAR(64),
  audit_time DATETIME,
  cause VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS auth_app_api (
  id VARCHAR(64) PRIMARY KEY,
  create_by VARCHAR(64),
  app_key VARCHAR(64),
  api_key VARCHAR(255),
  api_prefix VARCHAR(128),
  http_method VARCHAR(16),
  api_uri VARCHAR(255),
  api_name VARCHAR(255),
  api_desc VARCHAR(500),
  scope VARCHAR(16),
  `limit` BIGINT,
  test_limit BIGINT,
  submit_ctrl VARCHAR(1)
);

CREATE TABLE IF NOT EXISTS auth_app (
  id VARCHAR(64) PRIMARY KEY,
  create_by VARCHAR(64),
  app_key VARCHAR(64),
  app_name VARCHAR(255),
  app_desc VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS auth_client_user (
  id VARCHAR(64) PRIMARY KEY,
  create_by VARCHAR(64),
  client_key VARCHAR(64),
  client_account VARCHAR(64),
  account VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS party_user (
  id VARCHAR(64) PRIMARY KEY,
  create_by VARCHAR(64),
  account VARCHAR(64),
  mobile VARCHAR(32),
  email VARCHAR(128)
);

-- The administrator whom grant applications are mailed to (admin.account, admin.id)
INSERT IGNORE INTO party_user (id, account) VALUES ('1', 'admin');
