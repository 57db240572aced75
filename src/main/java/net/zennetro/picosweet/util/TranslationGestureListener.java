package net.zennetro.picosweet.util;

/**
 * 2本指のタッチジェスチャーを拡張するためのコンポーネント
 * 
 */
public class TranslationGestureListener
{
    /**
     * ピンチ中に呼び出される
     * 
     * @param i_detector
     *            タッチイベント情報を保持する
     */
    public void onTranslation(TranslationGestureDetector i_detector)
    {
    }

    /**
     * ピンチ開始時に呼び出される
     */
    public void onTranslationBegin(TranslationGestureDetector i_detector)
    {
    }

    /**
     * ピンチ終了時に呼び出される
     */
    public void onTranslationEnd(TranslationGestureDetector i_detector)
    {
    }
}
