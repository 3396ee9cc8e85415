/*
 * Lists the app's tables and gives each a name, content-provider style paths, MIME types and a
 * pair of integer codes derived from its ordinal.
 */
package com.evtario.patientbase.db;

public enum PatientTable {
    TBAccount, // 账号表
    TBPatientInfo, // 我的个人信息表
    TBHospitalInfo, // 医院信息表
    TBDepartmentCategory, // 科室分类表
    TBDepartmentInfo, // 科室信息表
    TBDoctorInfo; // 医生信息表

    public String getTableName() {
        // The constant's name is the SQL table name, so renaming one renames its table.
        return this.name();
    }
    
    public String getPathForId() {
        return this.getTableName()+"/#";
    }
    
    public int getCodeForId() {
        // Odd code for a single row, even getCode for the table: TBHospitalInfo, ordinal 2, gets 4
        // and 5; reordering constants shifts every code.
        return this.ordinal()*2 + 1;
    }
    
    public String getPath() {
        return this.getTableName();
    }
    
    public int getCode() {
        return this.ordinal()*2;
    }
    
    public String getContentType() {
        return "vnd.android.cursor.dir/" + this.getPath()+"s";
    }
    
    public String getContentItemType() {
        return "vnd.android.cursor.item/" + this.getPath();
    }
    
    public static boolean isContentDirType(int code)
    {
        return code % 2 == 0;
    }
    
    public static PatientTable fromCode(int code)
    {
        // 5/2 gives 2, so both codes map back; Java truncates -1/2 to 0, so -1 also returns
        // TBAccount.
        int index = code/2;
        if (index < 0 || index >= PatientTable.values().length)
        {
            throw new IllegalArgumentException("Unkown code:"+ code);
        }
        return PatientTable.values()[index];
    }
}
