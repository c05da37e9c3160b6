-- Backend stand-in: the database schema (H2 in MySQL mode), one set of tables for all tenants, keyed by purchase_code.
-- Every table and column that the app's SQL (QueryMaker, the screens, adapters) and its replies (Reqs) name.
-- Ids are auto-increment integers; every other column is text, as the app writes quoted values, often '' for
-- numbers (a price left blank, no rack, no category): compute on them with Db.num(...), join ids with Db.id(...).
-- Statements end with ';' at the end of a line (Db splits the file there).

CREATE TABLE IF NOT EXISTS settings (
  id INT AUTO_INCREMENT PRIMARY KEY,
  purchase_code VARCHAR NOT NULL,
  shop_name VARCHAR DEFAULT '',
  shop_address VARCHAR DEFAULT '',
  shop_gstin VARCHAR DEFAULT '',
  shop_numbers VARCHAR DEFAULT '',
  shop_description VARCHAR DEFAULT '',
  currency_prefix VARCHAR DEFAULT '',
  search_assist VARCHAR DEFAULT '1',
  android_id VARCHAR DEFAULT '',
  is_single_device VARCHAR DEFAULT '0',
  server_expiery_date VARCHAR DEFAULT '',
  version VARCHAR DEFAULT '4.0',
  version_code VARCHAR DEFAULT '198',
  update_description VARCHAR DEFAULT '',
  status VARCHAR DEFAULT '1',
  app_opened VARCHAR DEFAULT '0',
  customers VARCHAR DEFAULT '1',
  email_notifications VARCHAR DEFAULT '',
  email_notification_option VARCHAR DEFAULT '1',
  whatsapp_notifications VARCHAR DEFAULT '1',
  order_taking_option VARCHAR DEFAULT '1',
  transaction_image_option VARCHAR DEFAULT '1',
  product_image_option VARCHAR DEFAULT '1',
  product_barcoding VARCHAR DEFAULT '1',
  product_groups_option VARCHAR DEFAULT '1',
  product_grouping VARCHAR DEFAULT '1',
  stock_shifting_option VARCHAR DEFAULT '1',
  business_notes_option VARCHAR DEFAULT '1',
  manufacturing_feature_option VARCHAR DEFAULT '1',
  activity_log_option VARCHAR DEFAULT '1',
  multiple_unit_system VARCHAR DEFAULT '1',
  rack VARCHAR DEFAULT '1',
  suppliers VARCHAR DEFAULT '1',
  buying_price VARCHAR DEFAULT '1',
  created_date VARCHAR DEFAULT '',
  CONSTRAINT settings_purchase_code UNIQUE (purchase_code)
);

CREATE TABLE IF NOT EXISTS logins (
  id INT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR DEFAULT '',
  code VARCHAR DEFAULT '',
  name VARCHAR DEFAULT '',
  role VARCHAR DEFAULT 'staff',
  status VARCHAR DEFAULT '1',
  img_url VARCHAR DEFAULT '',
  category_id VARCHAR DEFAULT '',
  manufacturing_feature VARCHAR DEFAULT '0',
  transactions_b VARCHAR DEFAULT '0',
  products_b VARCHAR DEFAULT '0',
  logins_b VARCHAR DEFAULT '0',
  inward_b VARCHAR DEFAULT '0',
  outward_b VARCHAR DEFAULT '0',
  stock_shifitng_b VARCHAR DEFAULT '0',
  buy_price_b VARCHAR DEFAULT '0',
  order_b VARCHAR DEFAULT '0',
  monday_access VARCHAR DEFAULT '1',
  tuesday_access VARCHAR DEFAULT '1',
  wednesday_access VARCHAR DEFAULT '1',
  thursday_access VARCHAR DEFAULT '1',
  friday_access VARCHAR DEFAULT '1',
  saturday_access VARCHAR DEFAULT '1',
  sunday_access VARCHAR DEFAULT '1',
  access_start_time VARCHAR DEFAULT '00:00',
  access_end_time VARCHAR DEFAULT '23:59',
  last_login_date VARCHAR DEFAULT '',
  last_login_time VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);
CREATE INDEX IF NOT EXISTS logins_email ON logins (email);

CREATE TABLE IF NOT EXISTS warehouses (
  id INT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR DEFAULT '',
  description VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS assigned_warehouses (
  id INT AUTO_INCREMENT PRIMARY KEY,
  login_id VARCHAR DEFAULT '',
  warehouse_id VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS categories (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cat_title VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS units (
  id INT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS racks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  rack_name VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

-- parties: suppliers and customers alike; a title is added once per tenant
CREATE TABLE IF NOT EXISTS suppliers (
  id INT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR DEFAULT '',
  description VARCHAR DEFAULT '',
  mobile VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT '',
  CONSTRAINT suppliers_title UNIQUE (title, purchase_code)
);

CREATE TABLE IF NOT EXISTS products (
  id INT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR DEFAULT '',
  unique_id VARCHAR DEFAULT '',
  unit VARCHAR DEFAULT '',
  second_unit_type VARCHAR DEFAULT '',
  in_multiple VARCHAR DEFAULT '1',
  price VARCHAR DEFAULT '0',
  buy_price VARCHAR DEFAULT '0',
  stock_level VARCHAR DEFAULT '0',
  category_id VARCHAR DEFAULT '',
  rack_id VARCHAR DEFAULT '',
  img_url VARCHAR DEFAULT '',
  remark VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  last_modified_by VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);
CREATE INDEX IF NOT EXISTS products_purchase_code ON products (purchase_code);

CREATE TABLE IF NOT EXISTS product_groups (
  id INT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR DEFAULT '',
  updated_by VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS products_of_groups (
  id INT AUTO_INCREMENT PRIMARY KEY,
  group_id VARCHAR DEFAULT '',
  product_id VARCHAR DEFAULT '',
  default_qty VARCHAR DEFAULT '1',
  updated_by VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

-- the stock ledger: stock of a product in a warehouse = sum of qnt of type 'in' - sum of type 'out'
CREATE TABLE IF NOT EXISTS transactions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id VARCHAR DEFAULT '',
  type VARCHAR DEFAULT '',
  qnt VARCHAR DEFAULT '0',
  date VARCHAR DEFAULT '',
  time VARCHAR DEFAULT '',
  remark VARCHAR DEFAULT '',
  login_id VARCHAR DEFAULT '',
  warehouse_id VARCHAR DEFAULT '',
  inv_number VARCHAR DEFAULT '',
  supplier_id VARCHAR DEFAULT '',
  changed_price VARCHAR DEFAULT '0',
  changed_buy_price VARCHAR DEFAULT '0',
  discount VARCHAR DEFAULT '0',
  extra_details_id VARCHAR DEFAULT '',
  transaction_img_url VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);
CREATE INDEX IF NOT EXISTS transactions_purchase_code ON transactions (purchase_code);

-- invoice headers; the unique key is what the app's INSERT ... ON DUPLICATE KEY UPDATE relies on
CREATE TABLE IF NOT EXISTS invoices (
  id INT AUTO_INCREMENT PRIMARY KEY,
  inv_number VARCHAR DEFAULT '',
  name VARCHAR DEFAULT '',
  mobile VARCHAR DEFAULT '',
  address VARCHAR DEFAULT '',
  party_id VARCHAR DEFAULT '',
  discount VARCHAR DEFAULT '0',
  tax VARCHAR DEFAULT '0',
  remark VARCHAR DEFAULT '',
  type VARCHAR DEFAULT '',
  date VARCHAR DEFAULT '',
  warehouse_id VARCHAR DEFAULT '',
  added_by VARCHAR DEFAULT '',
  transaction_img_url VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT '',
  CONSTRAINT invoices_inv_number UNIQUE (inv_number, purchase_code)
);

CREATE TABLE IF NOT EXISTS note_headers (
  id INT AUTO_INCREMENT PRIMARY KEY,
  header_title VARCHAR DEFAULT '',
  header_date VARCHAR DEFAULT '',
  header_time VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS orders (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_no VARCHAR DEFAULT '',
  party_id VARCHAR DEFAULT '',
  warehouse_id VARCHAR DEFAULT '',
  login_id VARCHAR DEFAULT '',
  remark VARCHAR DEFAULT '',
  description VARCHAR DEFAULT '',
  status VARCHAR DEFAULT '0',
  deleted VARCHAR DEFAULT '0',
  last_updated_date VARCHAR DEFAULT '',
  last_updated_time VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS order_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_id VARCHAR DEFAULT '',
  item_id VARCHAR DEFAULT '',
  quantity VARCHAR DEFAULT '0',
  remark VARCHAR DEFAULT '',
  is_ready VARCHAR DEFAULT '0',
  deleted VARCHAR DEFAULT '0',
  last_updated_date VARCHAR DEFAULT '',
  last_updated_time VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS manufacturing_products (
  id INT AUTO_INCREMENT PRIMARY KEY,
  manufactring_title VARCHAR DEFAULT '',
  manufactring_description VARCHAR DEFAULT '',
  added_by VARCHAR DEFAULT '',
  created_on_date VARCHAR DEFAULT '',
  created_on_time VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS manufacturing_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  group_id VARCHAR DEFAULT '',
  product_id VARCHAR DEFAULT '',
  default_qty VARCHAR DEFAULT '1',
  type VARCHAR DEFAULT '',
  remark VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

-- estimates (quotations to a party), made on the web panel; the app's web view prints one (estimates/print)
CREATE TABLE IF NOT EXISTS estimates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR DEFAULT '',
  mobile VARCHAR DEFAULT '',
  address VARCHAR DEFAULT '',
  party_id VARCHAR DEFAULT '',
  discount VARCHAR DEFAULT '0',
  remark VARCHAR DEFAULT '',
  date VARCHAR DEFAULT '',
  warehouse_id VARCHAR DEFAULT '',
  added_by VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS estimate_details (
  id INT AUTO_INCREMENT PRIMARY KEY,
  estimate_id VARCHAR DEFAULT '',
  product_id VARCHAR DEFAULT '',
  qnt VARCHAR DEFAULT '0',
  price VARCHAR DEFAULT '0',
  remark VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS model_year (
  id INT AUTO_INCREMENT PRIMARY KEY,
  model_title VARCHAR DEFAULT '',
  car_id VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

CREATE TABLE IF NOT EXISTS outward_extra_details (
  id INT AUTO_INCREMENT PRIMARY KEY,
  brand_name VARCHAR DEFAULT '',
  car_name VARCHAR DEFAULT '',
  model_name VARCHAR DEFAULT '',
  segment_name VARCHAR DEFAULT '',
  deleted VARCHAR DEFAULT '0',
  purchase_code VARCHAR DEFAULT ''
);

-- requests for a (demo) purchase code, from the app's "apply for demo" screen
CREATE TABLE IF NOT EXISTS purchase_code_requests (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mobile VARCHAR DEFAULT '',
  shop_name VARCHAR DEFAULT '',
  email VARCHAR DEFAULT '',
  request_date VARCHAR DEFAULT '',
  request_time VARCHAR DEFAULT ''
);

-- files sent to IMAGE_URL upload (photos of staff and products), served back at IMAGE_URL uploads?name=<name>
CREATE TABLE IF NOT EXISTS uploads (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR DEFAULT '',
  content_type VARCHAR DEFAULT '',
  data VARBINARY
);

-- sends that would go to other machines (push, WhatsApp, mail): recorded here, never delivered
CREATE TABLE IF NOT EXISTS outbox (
  id INT AUTO_INCREMENT PRIMARY KEY,
  channel VARCHAR DEFAULT '',
  recipient VARCHAR DEFAULT '',
  subject VARCHAR DEFAULT '',
  body VARCHAR DEFAULT '',
  created_date VARCHAR DEFAULT '',
  created_time VARCHAR DEFAULT '',
  purchase_code VARCHAR DEFAULT ''
);

-- the app compares products.category_id with a bare number ("WHERE category_id = 7") and also writes
-- '' into it (a product without category): store blanks as NULL (see BlankToNull.java)
CREATE TRIGGER IF NOT EXISTS products_blank__category_id BEFORE INSERT, UPDATE ON products FOR EACH ROW CALL 'backend.BlankToNull';
-- the app writes '' for a price, buy price or stock level left blank, which a MySQL number column stores as 0: store "0"
CREATE TRIGGER IF NOT EXISTS products_zero__price__buy_price__stock_level BEFORE INSERT, UPDATE ON products FOR EACH ROW CALL 'backend.BlankToNull';
