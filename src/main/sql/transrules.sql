-- 训练记录 transrules: source of src/main/res/raw/transrules (built by build.sh beside it).
-- Read and written by database/TrainRecordDao. The first four columns are read by position;
-- student_id is plain, begin_time, end_time and train_time hold TripleDesCipher text. state 0 =
-- not yet uploaded, 1 = uploaded. Rows are written at run time by the timer, so none ship.
CREATE TABLE train_record (
	student_id TEXT,
	begin_time TEXT,
	end_time TEXT,
	train_time TEXT,
	state INTEGER DEFAULT 0
);
