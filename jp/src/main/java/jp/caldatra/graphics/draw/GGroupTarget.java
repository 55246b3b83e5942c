package jp.caldatra.graphics.draw;

/**
 * グループ(GGroup)のメンバーになりうる要素を表す印。
 */
public interface GGroupTarget {
}
