/*
 * Gated features, each with a Chinese display label that ensureMember puts before its
 * needs-membership message.
 */
package app.license;

public enum WorkAction {
    EDITOR("编辑作品"),
    SAVE_PROJECT("保存作品"),
    COURSE("观看课程"),
    ASSET("下载课程素材"),
    EXAM("下载真题试卷"),
    WORK("使用优秀作品"),
    JUNIOR("使用启蒙编程"),
    PYTHON("使用代码编程"),
    CPP("使用 C++ 编程");
    
    public final String label;

    private WorkAction(String str) {
        this.label = str;
    }
}
