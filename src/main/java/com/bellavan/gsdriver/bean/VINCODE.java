package com.bellavan.gsdriver.bean;

import java.util.List;

/**
 * The OCR service's answer for a VIN photo: the recognised words, the VIN first.
 */
public class VINCODE {
    private List<Words> words_result;

    public void setWords_result(List<Words> words_result) {
        this.words_result = words_result;
    }
    public List<Words> getWords_result() {
        return words_result;
    }

    public static class Words {
        private String words;

        public void setWords(String words) {
            this.words = words;
        }
        public String getWords() {
            return words;
        }
    }
}
