-- Build: rm -f src/main/assets/moshtari && sqlite3 src/main/assets/moshtari < src/main/assets-src/moshtari.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tbl_markets (id INTEGER PRIMARY KEY AUTOINCREMENT, logo TEXT, market_name TEXT, user_name TEXT, job TEXT, mobile TEXT, phone TEXT, email TEXT, tel_id TEXT);
CREATE TABLE tbl_moshtari (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT, job TEXT, brith_day TEXT, sokoonat TEXT, telegram TEXT, email TEXT, tozihat TEXT, tarikh TEXT, sex INTEGER, grooh INTEGER);
CREATE TABLE tbl_tarakonesh (id INTEGER PRIMARY KEY AUTOINCREMENT, kode_moshtari INTEGER, kala_name TEXT, kala_kod TEXT, price INTEGER, tedad INTEGER, tarikh TEXT, tarikh_int INTEGER, grooh INTEGER, day INTEGER, month INTEGER, year_month INTEGER, year INTEGER);
CREATE TABLE tbl_hazine (id INTEGER PRIMARY KEY AUTOINCREMENT, mablagh INTEGER, dar_vajh TEXT, babat TEXT, tarikh TEXT, tozihat TEXT, grooh INTEGER, tarikh_int INTEGER, day INTEGER, month INTEGER, year_month INTEGER, year INTEGER);
CREATE TABLE tbl_hamkar (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, mobile TEXT, phone TEXT, tel_id TEXT, address TEXT, sex INTEGER, email TEXT, grooh INTEGER);
CREATE TABLE tbl_personnel (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, mobile TEXT, phone TEXT, tel_id TEXT, address TEXT, sex INTEGER, email TEXT, grooh INTEGER, semat TEXT);
CREATE TABLE tbl_pardakhti (id INTEGER PRIMARY KEY AUTOINCREMENT, chek_num TEXT, bank TEXT, tarikh TEXT, mablagh TEXT, from_chek TEXT, to_chek TEXT, tarikh_sabt TEXT, mobile TEXT, remind INTEGER, passed INTEGER, unpassed INTEGER, grooh INTEGER, remind_flag INTEGER, remind_size INTEGER);
CREATE TABLE tbl_daryafti (id INTEGER PRIMARY KEY AUTOINCREMENT, chek_num TEXT, bank TEXT, tarikh TEXT, mablagh TEXT, from_chek TEXT, to_chek TEXT, tarikh_sabt TEXT, mobile TEXT, remind INTEGER, passed INTEGER, unpassed INTEGER, grooh INTEGER, remind_flag INTEGER, remind_size INTEGER);
CREATE TABLE tbl_subs (id INTEGER PRIMARY KEY AUTOINCREMENT, sub_name TEXT, sub_start TEXT, sub_end TEXT, token TEXT);
CREATE TABLE tbl_rsa (id INTEGER PRIMARY KEY AUTOINCREMENT, r TEXT);
INSERT INTO tbl_rsa (r) VALUES ('');
