-- The bundled database: its schema and sample content. The build turns this into
-- assets/mydatabase.sqlite with sqlite3; the first start copies it and builds the fts3 table
-- vt_cms_articles_categories from cms_articles_categories. desktop_app_user ships empty.
CREATE TABLE cms_articles_categories (
    category_id INTEGER PRIMARY KEY,
    parent_category_id INTEGER,
    category_path TEXT,
    category_name TEXT,
    category_order INTEGER,
    category_file INTEGER,
    full_description TEXT,
    is_favourite INTEGER DEFAULT 0,
    date_update TEXT
);

CREATE TABLE desktop_app_user (
    user_id INTEGER PRIMARY KEY,
    user_name TEXT,
    user_surname TEXT,
    last_update TEXT
);

INSERT INTO cms_articles_categories (category_id, parent_category_id, category_path, category_name, category_order, category_file, full_description, date_update) VALUES
(16030, 0, '0,', 'Vergi Kanunları', 1, 0, NULL, '2014-01-10 09:00:00'),
(16040, 0, '0,', 'Tebliğler', 2, 0, NULL, '2014-01-10 09:00:00'),
(16050, 0, '0,', 'Sirküler', 3, 0, NULL, '2014-01-10 09:00:00'),

(16031, 16030, '0,16030,', 'Vergi Usul Kanunu', 1, 0, NULL, '2014-01-10 09:00:00'),
(16032, 16030, '0,16030,', 'Gelir Vergisi Kanunu', 2, 0, NULL, '2014-01-10 09:00:00'),
(16033, 16030, '0,16030,', 'Katma Değer Vergisi Kanunu', 3, 0, NULL, '2014-01-10 09:00:00'),
(16041, 16040, '0,16040,', 'Gelir Vergisi Genel Tebliğleri', 1, 0, NULL, '2014-01-10 09:00:00'),
(16042, 16040, '0,16040,', 'KDV Genel Uygulama Tebliği', 2, 0,
 '<h3>KDV Genel Uygulama Tebliği</h3><p>Tebliğ, katma değer vergisi uygulamasına ilişkin açıklamaları tek metinde toplar.</p>', '2014-01-10 09:00:00'),
(16051, 16050, '0,16050,', 'Vergi Usul Kanunu Sirkülerleri', 1, 0, NULL, '2014-01-10 09:00:00'),

(16101, 16031, '0,16030,16031,', 'Birinci Kitap - Genel Hükümler', 1, 0, NULL, '2014-01-10 09:00:00'),
(16102, 16031, '0,16030,16031,', 'İkinci Kitap - Değerleme', 2, 0, NULL, '2014-01-10 09:00:00'),
(16111, 16032, '0,16030,16032,', 'Madde 1 - Verginin konusu', 1, 0,
 '<h3>Madde 1</h3><p>Gerçek kişilerin gelirleri gelir vergisine tabidir. Bu vergi, bir takvim yılında elde edilen kazanç ve iratların safi tutarı üzerinden alınır.</p>', '2014-01-10 09:00:00'),
(16112, 16032, '0,16030,16032,', 'Madde 2 - Gelirin unsurları', 2, 0,
 '<h3>Madde 2</h3><p>Vergi matrahına giren gelir unsurları ticari, zirai ve mesleki kazançlar ile ücret ve irat gelirleridir.</p>', '2014-01-10 09:00:00'),
(16113, 16032, '0,16030,16032,', 'Madde 3 - Tam mükellefiyet', 3, 0,
 '<h3>Madde 3</h3><p>Türkiye''de yerleşmiş olanlar, gerek ülke içinde gerek dışında elde ettikleri kazançların tamamı üzerinden vergi öder.</p>', '2014-01-10 09:00:00'),
(16121, 16033, '0,16030,16033,', 'Madde 1 - Vergiyi doğuran olay', 1, 0,
 '<h3>Madde 1</h3><p>Ticari, sınai ve zirai faaliyet kapsamında yapılan teslim ve hizmetler vergi konusuna girer.</p>', '2014-01-10 09:00:00'),
(16122, 16033, '0,16030,16033,', 'Madde 2 - Teslim', 2, 0,
 '<h3>Madde 2</h3><p>Teslim, bir mal üzerindeki tasarruf hakkının alıcıya devredilmesidir; vergi bu anda doğar.</p>', '2014-01-10 09:00:00'),
(16131, 16041, '0,16040,16041,', 'Seri No 300', 1, 0,
 '<h3>Seri No 300</h3><p>Bu tebliğ ile gelir vergisi beyannamelerinin elektronik ortamda verilmesine ilişkin usuller belirlenmiştir.</p>', '2014-01-10 09:00:00'),
(16132, 16041, '0,16040,16041,', 'Seri No 301', 2, 0,
 '<h3>Seri No 301</h3><p>Kira gelirlerinde vergi istisnası tutarı ve beyan esasları açıklanmıştır.</p>', '2014-01-10 09:00:00'),
(16141, 16051, '0,16050,16051,', 'VUK Sirküleri 150', 1, 0,
 '<h3>Sirküler 150</h3><p>Elektronik defter uygulamasında vergi mükelleflerinin uyacağı süreler duyurulmuştur.</p>', '2014-01-10 09:00:00'),

(16201, 16101, '0,16030,16031,16101,', 'Madde 1 - Kanunun kapsamı', 1, 0,
 '<h3>Madde 1</h3><p>Bu kanun hükümleri, genel bütçeye giren vergi, resim ve harçlar hakkında uygulanır.</p>', '2014-01-10 09:00:00'),
(16202, 16101, '0,16030,16031,16101,', 'Madde 2 - Vergi kanunlarının uygulanması', 2, 0,
 '<h3>Madde 2</h3><p>Vergi kanunları lafzı ve ruhu ile hüküm ifade eder; vergilendirme işlemlerinde gerçek mahiyet esastır.</p>', '2014-01-10 09:00:00'),
(16203, 16101, '0,16030,16031,16101,', 'Madde 3 - İspat', 3, 0,
 '<h3>Madde 3</h3><p>Vergiyi doğuran olay ve bu olaya ilişkin muameleler her türlü delille ispatlanabilir; vergi idaresi yemin dışında her delili kullanır.</p>', '2014-01-10 09:00:00'),
(16211, 16102, '0,16030,16031,16102,', 'Madde 258 - Değerlemenin tarifi', 1, 0,
 '<h3>Madde 258</h3><p>Değerleme, vergi matrahının hesaplanmasıyla ilgili iktisadi kıymetlerin takdir edilmesidir.</p>', '2014-01-10 09:00:00'),
(16212, 16102, '0,16030,16031,16102,', 'Madde 259 - Değerleme ölçüleri', 2, 0,
 '<h3>Madde 259</h3><p>Maliyet bedeli, borsa rayici, vergi değeri ve mukayyet değer değerleme ölçüleridir.</p>', '2014-01-10 09:00:00');
