package com.raltetix.news.zsluancheng.fragment.service;

import com.raltetix.news.zsluancheng.fragment.government.GovernmentFragment;

/**
 * 服务页签（报社 8679 版本）：政企、政务号、便民服务等入口，与本版“政务”页签相同。
 */
public class ServiceFragment extends GovernmentFragment {
}
