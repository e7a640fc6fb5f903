CREATE TABLE IF NOT EXISTS BMS_RESOURCE (
    id VARCHAR(64) PRIMARY KEY,
    key VARCHAR(255),
    value VARCHAR(4000),
    para_type VARCHAR(255),
    remark VARCHAR(1000),
    is_edit INT DEFAULT 0
);
INSERT INTO BMS_RESOURCE (id, key, value, para_type, remark, is_edit)
    SELECT '1', 'canVisitServlet', 'true', 'bms_default_paragrams', 'opens the resource page', 0
    WHERE NOT EXISTS (SELECT 1 FROM BMS_RESOURCE);
