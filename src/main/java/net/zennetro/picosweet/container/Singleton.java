package net.zennetro.picosweet.container;

/**
 * シングルトンとして管理するクラスを識別するためのインターフェイス
 */
public interface Singleton {
}
