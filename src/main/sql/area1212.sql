-- 地区字典 area1212: source of src/main/res/raw/area1212 (built by build.sh beside it).
-- Read by database/DatabaseHelper (queryAreas: columns 0,1,2,7,8; queryLeafAreas: leaf = 1
-- ORDER BY name_sort, columns 0,1,2,7,9) and database/CityManager (leaf areas by name or pinyin).
-- Provinces have parent_code = AreaBean.AREA_PARENT ("0"); districts are the leaves.
CREATE TABLE DIC_AREA_CODE (
	code TEXT PRIMARY KEY,
	name TEXT,
	parent_code TEXT,
	short_name TEXT,
	level INTEGER,
	leaf INTEGER,
	zip_code TEXT,
	pinyin TEXT,
	jianpin TEXT,
	name_sort TEXT
);

INSERT INTO DIC_AREA_CODE VALUES ('350000', '福建省', '0', '闽', 1, 0, '350000', 'fujiansheng', 'fjs', 'F');

INSERT INTO DIC_AREA_CODE VALUES ('350100', '福州市', '350000', '福州', 2, 0, '350000', 'fuzhoushi', 'fzs', 'F');
INSERT INTO DIC_AREA_CODE VALUES ('350200', '厦门市', '350000', '厦门', 2, 0, '361000', 'xiamenshi', 'xms', 'X');

INSERT INTO DIC_AREA_CODE VALUES ('350102', '鼓楼区', '350100', '鼓楼', 3, 1, '350001', 'gulouqu', 'glq', 'G');
INSERT INTO DIC_AREA_CODE VALUES ('350103', '台江区', '350100', '台江', 3, 1, '350004', 'taijiangqu', 'tjq', 'T');
INSERT INTO DIC_AREA_CODE VALUES ('350104', '仓山区', '350100', '仓山', 3, 1, '350007', 'cangshanqu', 'csq', 'C');
INSERT INTO DIC_AREA_CODE VALUES ('350203', '思明区', '350200', '思明', 3, 1, '361001', 'simingqu', 'smq', 'S');
INSERT INTO DIC_AREA_CODE VALUES ('350205', '海沧区', '350200', '海沧', 3, 1, '361026', 'haicangqu', 'hcq', 'H');
INSERT INTO DIC_AREA_CODE VALUES ('350206', '湖里区', '350200', '湖里', 3, 1, '361006', 'huliqu', 'hlq', 'H');
INSERT INTO DIC_AREA_CODE VALUES ('350211', '集美区', '350200', '集美', 3, 1, '361021', 'jimeiqu', 'jmq', 'J');
INSERT INTO DIC_AREA_CODE VALUES ('350212', '同安区', '350200', '同安', 3, 1, '361100', 'tonganqu', 'taq', 'T');
INSERT INTO DIC_AREA_CODE VALUES ('350213', '翔安区', '350200', '翔安', 3, 1, '361101', 'xianganqu', 'xaq', 'X');
