/*
 * Static helpers that build Chinese words from paired simplified and traditional text plus a
 * syllable list, and that classify, slice, compare and hash those words. fromHanziAndPinyin walks
 * both texts codepoint by codepoint to make one SingleSyllableZhWord per codepoint. When that
 * count disagrees with the pronunciation, it hands off to alignSyllables, which tries space
 * splitting, then a Latin-run split for YUE, and finally a punctuation-aware walk. The
 * type-dispatch helpers unwrap ZhWordWithSource to its source and throw IllegalStateException on
 * unknown ZhBaseWord types. compareFlags packs the presence of each form into bits 1, 2 and 4, and
 * the has/lacks predicates read them back, while compareSyllables, compareSequencesWith and
 * compareWords build a Relation up from single syllables to whole words.
 */
package com.lannora.dictroid.word.zh;

import android.util.Pair;

import com.lannora.dictroid.lang.zh.ChineseCharacters;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.Log2;
import com.lannora.dictroid.util.StringUtils;
import com.lannora.dictroid.word.zh.phonetic.EmptySyllable;
import com.lannora.dictroid.word.zh.phonetic.Syllable;
import com.lannora.dictroid.word.zh.phonetic.SyllableFactory;
import com.lannora.dictroid.word.zh.phonetic.SyllableFormatter;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;
import com.lannora.dictroid.word.zh.phonetic.SyllableListBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhWordHelper {
    static final String TAG = ZhWordHelper.class.getSimpleName();

    /**
     * Matches runs of ASCII letters and digits in either case; splitEnglish only uses the first
     * run it finds.
     */
    private static final Pattern ENGLISH_PATTERN = Pattern.compile("[a-z0-9]+", Pattern.CASE_INSENSITIVE);

    /**
     * Builds a one-syllable word from two codepoints, where -1 means that side is absent; a '-' is
     * kept as is when simpCp is negative.
     */
    public static SingleSyllableZhWord createSyllable(int simpCp, int tradCp, Syllable syllable, Language lang) {
        // '-' as the second codepoint means it is the same as the first
        if (tradCp == '-' && simpCp >= 0) tradCp = simpCp;
        // simpCp may still be -1 here when only the traditional side exists; the pair keeps it as
        // given.
        CodepointPairZhWord simpleHanzi = new CodepointPairZhWord(simpCp, tradCp);
        return new SingleSyllableZhWord(simpleHanzi, syllable, lang);
    }

    /**
     * Joins single-syllable words into one word: each hanzi appends its simplified and traditional
     * text to two builders, and the form flags are set once any syllable has that form.
     */
    public static ZhWord combineSyllables(List<SingleSyllableZhWord> syllables, Language lang) {
        // Zero syllables give the language's empty word and one returns that syllable itself, so a
        // MultiSyllableZhWord never wraps fewer than two syllables.
        switch (syllables.size()) {
            case 0:
                return EmptyZhWord.of(lang);
            case 1:
                return syllables.get(0);
            default:
                StringBuilder simpleHanziSb = new StringBuilder();
                StringBuilder tradHanziSb = new StringBuilder();
                boolean hasSimplified = false, hasTraditional = false, hasPronun = false;
                SyllableListBuilder pronunBuilder = new SyllableListBuilder(lang);
                for (SingleSyllableZhWord syllable : syllables) {
                    ZhHanziWord hanzi = syllable.getHanzi();
                    hanzi.appendTo(simpleHanziSb, tradHanziSb);
                    if (!hasSimplified && hasSimplifiedForm(hanzi)) {
                        hasSimplified = true;
                    }
                    if (!hasTraditional && hasTraditionalForm(hanzi)) {
                        hasTraditional = true;
                    }

                    if (syllable.hasPronunciation()) {
                        hasPronun = true;
                        pronunBuilder.add(syllable.getPronunciation());
                    } else {
                        // A syllable without its own pronunciation still contributes an entry
                        // derived from its hanzi, so every syllable adds one item to the builder.
                        // Example: three syllables where only the second has a pronunciation still
                        // give three entries.
                        pronunBuilder.add(SyllableFactory.forWord(hanzi, lang));
                    }
                }
                // A form missing from every syllable becomes null rather than an empty string, and
                // the pronunciation list is null unless at least one syllable had a real one.
                String simpHanzi = hasSimplified ? simpleHanziSb.toString() : null;
                String tradHanzi = hasTraditional ? tradHanziSb.toString() : null;
                SyllableList pronun = hasPronun ? pronunBuilder.build() : null;
                return new MultiSyllableZhWord(simpHanzi, tradHanzi, pronun, syllables);
        }
    }

    /**
     * Builds a word with one syllable per codepoint; falls back to alignment
     * when the pronunciation has a different number of syllables.
     */
    public static ZhWord fromHanziAndPinyin(String simpHanzi, String tradHanzi, SyllableList pronun, Language lang) {
        // Only both texts being null counts as empty; a single null side is allowed and is treated
        // as having no codepoints.
        if (simpHanzi == null && tradHanzi == null) return EmptyZhWord.of(lang);

        // Fast path: a one-syllable pronunciation whose texts are at most one codepoint each
        // becomes a single syllable directly. syllableFromPair returns null for longer text, which
        // then falls through to the general walk.
        if (pronun != null && pronun.getSyllableCount() == 1) {
            SingleSyllableZhWord single = syllableFromPair(simpHanzi, tradHanzi,
                    SyllableFormatter.singleSyllable(pronun), lang);
            if (single != null) return single;
        }

        List<SingleSyllableZhWord> syllables = new ArrayList<>();
        // The two texts are walked in lockstep, one codepoint per round, with -1 standing for a
        // side that is null or exhausted. The loop ends only when both sides are exhausted, so it
        // builds as many syllables as the longer text has codepoints.
        Iterator<Integer> simpIterator = simpHanzi == null ? null : StringUtils.codePointIterator(simpHanzi);
        Iterator<Integer> tradIterator = tradHanzi == null ? null : StringUtils.codePointIterator(tradHanzi);
        // Syllables are handed out in order, one per round; once they run out, the remaining
        // codepoints get a null pronunciation.
        List<Syllable> pronuns = SyllableFormatter.toList(pronun);
        Iterator<Syllable> pronunIterator = pronuns == null ? null : pronuns.iterator();
        while (true) {
            int simpCodePoint = simpIterator == null || !simpIterator.hasNext() ? -1 : simpIterator.next();
            int tradCodePoint = tradIterator == null ||
                    !tradIterator.hasNext() ? -1 : tradIterator.next();
            // When one text is longer, the shorter string is padded with the other side's
            // codepoint if that is a hanzi, otherwise with a fullwidth question mark, so both
            // stored strings reach the same codepoint count. The syllable built this round still
            // carries -1 on the short side, and a side that was null stays null. Example: a
            // two-codepoint simplified and a three-codepoint traditional give a third syllable
            // with simplified -1, and the simplified string grows to three codepoints.
            if (simpCodePoint == -1) {
                if (tradCodePoint == -1) {
                    break;
                }

                //there are more traditional characters than simplified characters
                if (simpHanzi != null) {
                    if (ChineseCharacters.isHanzi(tradCodePoint)) {
                        simpHanzi += StringUtils.codePointToString(tradCodePoint);
                    } else {
                        simpHanzi += '？';
                    }
                }
            } else if (tradCodePoint == -1) {
                //there are more simplified characters than traditional characters
                if (tradHanzi != null) {
                    if (ChineseCharacters.isHanzi(simpCodePoint)) {
                        tradHanzi += StringUtils.codePointToString(simpCodePoint);
                    } else {
                        tradHanzi += '？';
                    }
                }
            } else if (simpCodePoint >= 'Ａ' && simpCodePoint <= 'Ｚ' && tradCodePoint >= 'Ａ' && tradCodePoint <= 'Ｚ') {
                //fullwidth latin capitals: convert to ASCII
                simpCodePoint -= 'Ａ' - 'A';
                // Both sides shift by the same offset, so fullwidth B on both sides becomes ASCII
                // B on both; a fullwidth capital on only one side is left as is.
                tradCodePoint -= 'Ａ' - 'A';
            }

            Syllable pinyin;
            if (pronunIterator != null && pronunIterator.hasNext()) {
                pinyin = pronunIterator.next();
            } else {
                pinyin = null;
            }

            // createSyllable also turns a '-' traditional codepoint into the simplified one when
            // the simplified side is present.
            syllables.add(createSyllable(simpCodePoint, tradCodePoint,
                    pinyin, lang));
        }

        // Example: a one-syllable pronunciation with the two-codepoint text "ab" fails the fast
        // path, the walk builds two syllables, and 1 != 2 sends it to realignment. The padded
        // strings are used, and the count passed is the number of syllables built.
        if (pronun != null && pronun.getSyllableCount() != syllables.size()) {
            return alignSyllables(simpHanzi, tradHanzi, syllables.size(), pronun, lang);
        }

        // Counts agree here, so the input pronunciation list is kept unchanged on the
        // multi-syllable word.
        switch (syllables.size()) {
            case 0:
                return EmptyZhWord.of(lang);
            case 1:
                return syllables.get(0);
            default:
                return new MultiSyllableZhWord(simpHanzi, tradHanzi, pronun, syllables);
        }
    }

    /**
     * Returns null unless each non-empty side is exactly one codepoint and at least one side is
     * present; Character.charCount lets a surrogate pair count as one codepoint. An EmptySyllable
     * pronunciation is stored as null.
     */
    private static SingleSyllableZhWord syllableFromPair(String simpHanzi, String tradHanzi,
                                                         Syllable pronun, Language lang) {
        int simpCp = -1;
        if (!StringUtils.isEmpty(simpHanzi)) {
            simpCp = simpHanzi.codePointAt(0);
            if (simpHanzi.length() > Character.charCount(simpCp)) {
                return null;
            }
        }
        int tradCp = -1;
        if (!StringUtils.isEmpty(tradHanzi)) {
            tradCp = tradHanzi.codePointAt(0);
            if (tradHanzi.length() > Character.charCount(tradCp)) {
                return null;
            }
        }
        if (simpCp < 0) {
            if (tradCp < 0) return null;
        }

        if (pronun instanceof EmptySyllable) {
            pronun = null;
        }
        CodepointPairZhWord hanzi = new CodepointPairZhWord(simpCp, tradCp);
        return new SingleSyllableZhWord(hanzi, pronun, lang);
    }

    /**
     * Get all of the "syllables" from an english phrase contained in Chinese text.
     *
     * @param expectedNumSyllables if it is one more than the non-latin codepoint count,
     *                             the latin word is kept as a single syllable
     * @return pairs of (simplified, traditional) for each syllable, ordered by appearance
     */
    private static List<Pair<String, String>> splitEnglish(String simpHanzi, String tradHanzi, int expectedNumSyllables) {
        // Null simplified text or no Latin run means there is nothing to split, and callers fall
        // back to other alignment.
        if (simpHanzi == null) return null;
        // tradHanzi is read whenever text precedes or follows the run; alignSyllables only calls
        // this when both texts are non-null.
        Matcher m = ENGLISH_PATTERN.matcher(simpHanzi);
        if (!m.find()) return null;
        Log2.debug(TAG, "Found english in hanzi: " + simpHanzi + " (so attempting to work out syllables)");
        final List<Pair<String, String>> pairs = new ArrayList<>();
        String english = m.group();
        // Codepoints before the Latin run are paired one by one with the text preceding the same
        // run in tradHanzi.
        if (m.start() > 0) {
            String before = simpHanzi.substring(0, m.start());
            // The run must appear verbatim in tradHanzi, otherwise the two sides cannot be lined
            // up and null is returned.
            int pos = tradHanzi.indexOf(english);
            if (pos < 0) return null;
            String beforeTrad = tradHanzi.substring(0, pos);
            // The two prefixes are visited together, and each visit adds one pair of
            // single-codepoint strings.
            StringUtils.compareCodePoints(before, beforeTrad, -1, new StringUtils.CodePointTripleWalker() {
                @Override
                public boolean onCodePointTriple(int index, int simp, int trad) {
                    pairs.add(Pair.create(StringUtils.codePointToString(simp),
                            StringUtils.codePointToString(trad)));
                    return true;
                }
            });
        }
        // Two fixed words always get a fixed two-way split. Otherwise the run stays whole when the
        // count fits: two hanzi plus the run DVD with 3 expected syllables gives 2 + 1 = 3, so one
        // pair covers DVD; with 5 expected syllables each of the three letters gets its own pair.
        if ("kilo".equalsIgnoreCase(english)) {
            pairs.add(Pair.create("ki", "ki"));
            pairs.add(Pair.create("lo", "lo"));
        } else if ("fax".equalsIgnoreCase(english)) {
            pairs.add(Pair.create("FA", "FA"));
            pairs.add(Pair.create("X", "X"));
        } else if (expectedNumSyllables == StringUtils.codePointCount(simpHanzi.replace(english, "")) + 1) {
            pairs.add(Pair.create(english, english));
        } else {
            for (int i = 0; i < english.length(); i++) {
                String latinChar = String.valueOf(english.charAt(i));
                pairs.add(Pair.create(latinChar, latinChar));
            }
        }
        // Text after the run is paired with the traditional text that follows the run's first
        // occurrence there. The lookup is repeated because the earlier one is skipped when the run
        // starts the string. Any later Latin run in this tail is paired codepoint by codepoint
        // like the hanzi.
        if (m.end() < simpHanzi.length()) {
            String after = simpHanzi.substring(m.end());
            int pos = tradHanzi.indexOf(english);
            if (pos < 0) {
                Log2.warn(TAG, "could not find english in trad: " + tradHanzi);
                return null;
            }
            String afterTrad = tradHanzi.substring(pos + english.length());
            StringUtils.compareCodePoints(after, afterTrad, -1, new StringUtils.CodePointTripleWalker() {
                @Override
                public boolean onCodePointTriple(int index, int simp, int trad) {
                    pairs.add(Pair.create(StringUtils.codePointToString(simp),
                            StringUtils.codePointToString(trad)));
                    return true;
                }
            });
            Log2.debug(TAG, "Breaking down trad-simp pairs like this: " + pairs);
        }
        return pairs;
    }

    /**
     * Realigns text and pronunciation whose counts disagree. A split into pairs is used only when
     * its pair count equals the syllable count; otherwise a codepoint walk decides where to leave
     * codepoints without a syllable or to skip syllables. The word's pronunciation is then rebuilt
     * from the resulting syllables instead of being taken from the input.
     */
    private static ZhWord alignSyllables(String simpHanzi, String tradHanzi, final int codepointCount, SyllableList pronun,
                                         Language lang) {

        List<Pair<String, String>> pairs;
        if (simpHanzi != null && tradHanzi != null && pronun != null) {
            pairs = null;
            // Space splitting needs the same piece count in the simplified text, the traditional
            // text and the pronunciation. Example: two space-separated pieces per text with two
            // syllables give two pairs, and each piece may hold several codepoints.
            if (simpHanzi.contains(" ")) {
                String[] tradSplit = tradHanzi.split(" ");
                String[] simpSplit = simpHanzi.split(" ");
                if (simpSplit.length != tradSplit.length || simpSplit.length != pronun.getSyllableCount()) {
                    pairs = null;
                } else {
                    Log2.debug(TAG, "breaking down hanzi by using space delimiter: " +
                            simpHanzi + " to: " + Arrays.toString(simpSplit));
                    pairs = new ArrayList<>();
                    for (int i = 0; i < simpSplit.length; i++) {
                        pairs.add(Pair.create(simpSplit[i], tradSplit[i]));
                    }
                }
            }
            // splitEnglish is tried only when no space split was accepted.
            if (pairs == null && lang == Language.YUE) {
                pairs = splitEnglish(simpHanzi, tradHanzi, pronun.getSyllableCount());
            }
        } else {
            pairs = null;
        }

        List<Syllable> syllableList = SyllableFormatter.toList(pronun);
        List<SingleSyllableZhWord> ret = null;
        if (pairs != null && pairs.size() == syllableList.size()) {
            ret = pairsToSyllables(pairs, pronun, lang);
        }
        // Fallback walk: pinOffset is the next syllable to hand out, and appendOffset is how many
        // codepoints exceed syllables (negative when syllables exceed codepoints). A place where
        // codepoint and syllable disagree about being foreign is where that surplus is spent.
        if (ret == null) {
            ret = new ArrayList<>();
            final List<SingleSyllableZhWord> finalRet = ret;
            StringUtils.compareCodePoints(simpHanzi, tradHanzi, -1, new StringUtils.CodePointTripleWalker() {

                int pinOffset = 0;
                // Example: 3 codepoints and 2 syllables give appendOffset 1, so the first mismatch
                // hands its syllable back and leaves that codepoint without one.
                int appendOffset = codepointCount - pronun.getSyllableCount();

                @Override
                public boolean onCodePointTriple(int index, int simpChar, int tradChar) {
                    Syllable pronunciation = null;
                    if (syllableList != null && pinOffset < syllableList.size()) {
                        pronunciation = syllableList.get(pinOffset++);
                    }
                    // tradChar is -1 when the traditional side has run out, so the simplified
                    // codepoint is checked instead.
                    int checkChar = tradChar >= 0 ? tradChar : simpChar;
                    // Because of the double negation, this is true only for a non-hanzi codepoint
                    // that isPunctuation accepts; any hanzi or non-punctuation character expects a
                    // real syllable.
                    boolean textIsForeign = !(ChineseCharacters.isHanzi(checkChar) ||
                            !ChineseCharacters.isPunctuation(checkChar));
                    boolean pinyinIsForeign = pronunciation == null || pronunciation.isEmpty();
                    boolean pinyinTextMatch = textIsForeign == pinyinIsForeign;
                    if (!pinyinTextMatch) {
                        Log2.warn(TAG, "hanzi/phonetic punctuation misalignment: " + (simpHanzi == null ? tradHanzi : simpHanzi) + " " + pronun);
                        // Positive surplus: stepping pinOffset back returns the syllable, the
                        // codepoint gets none, and the surplus shrinks by one. Example:
                        // punctuation meeting a real syllable with appendOffset 1 leaves
                        // appendOffset at 0, and the next codepoint receives that syllable.
                        if (appendOffset > 0) {
                            //extra codepoint: no pronunciation, reuse this one for the next codepoint
                            pinOffset--;
                            appendOffset--;
                            pronunciation = null;
                        } else if (appendOffset >= 0) {
                            //keep this pronunciation
                        } else {
                            //extra pronunciation: skip it
                            // Guards the case where the skipped syllable was the last one.
                            if (pinOffset < syllableList.size()) {
                                // Example: with appendOffset -1, a hanzi that meets an empty
                                // syllable takes the following syllable instead, and appendOffset
                                // returns to 0.
                                pronunciation = syllableList.get(pinOffset++);
                            } else {
                                pronunciation = null;
                            }
                            // Each skip moves the surplus one step toward zero, so no more
                            // syllables are skipped than the initial negative surplus, just as no
                            // more are handed back than the positive one.
                            appendOffset++;
                        }
                    }
                    // -1 or '-' on the traditional side means the same codepoint as simplified.
                    if (tradChar < 0 || tradChar == '-') {
                        tradChar = simpChar;
                    }
                    // Every visited codepoint pair yields exactly one syllable, whether or not it
                    // received a pronunciation.
                    CodepointPairZhWord hanziWord = new CodepointPairZhWord(simpChar, tradChar);
                    SingleSyllableZhWord syllable = new SingleSyllableZhWord(hanziWord, pronunciation, lang);
                    finalRet.add(syllable);
                    return true;
                }
            });
        }

        // The pronunciation is rebuilt from the aligned syllables in hanzi order, so syllables
        // that were skipped during the walk are no longer in it.
        SyllableListBuilder pronunBuilder = new SyllableListBuilder(lang);
        for (SingleSyllableZhWord syllable : ret) {
            pronunBuilder.add(syllable.getPronunciation());
        }
        ZhWord word;
        switch (ret.size()) {
            case 0:
                word = EmptyZhWord.of(lang);
                break;
            case 1:
                word = ret.get(0);
                break;
            default:
                word = new MultiSyllableZhWord(simpHanzi, tradHanzi, pronunBuilder.build(), ret);
                break;
        }
        Log2.debug(TAG, "Corrected " + tradHanzi + "[" + simpHanzi + "]" + pronun +
                " to: " + word + " (" + word.getSyllableCount() + " syllables)");
        return word;
    }

    /**
     * @return List of SingleSyllableZhWord if they match, or null if not
     */
    private static List<SingleSyllableZhWord> pairsToSyllables(List<Pair<String, String>> pairs,
                                                               SyllableList pronun, Language lang) {
        List<Syllable> syllableList = SyllableFormatter.toList(pronun);
        if (pairs.size() != syllableList.size()) return null;
        List<SingleSyllableZhWord> ret = new ArrayList<>();
        for (int i = 0; i < syllableList.size(); i++) {
            Pair<String, String> pair = pairs.get(i);
            Syllable syllable = syllableList.get(i);
            ZhHanziWord hanzi;
            // A piece of one codepoint, judged on the simplified side or on the traditional side
            // when simplified is null, becomes a CodepointPairZhWord with -1 for a null side. A
            // longer piece becomes a MultiCodepointHanzi that holds only that one string.
            if (StringUtils.codePointCount(pair.first == null ? pair.second : pair.first) == 1) {
                int simpCp = pair.first == null ? -1 : pair.first.codePointAt(0);
                int tradCp = pair.second == null ? -1 : pair.second.codePointAt(0);
                hanzi = new CodepointPairZhWord(simpCp, tradCp);
            } else {
                hanzi = new MultiCodepointHanzi(pair.first == null ? pair.second : pair.first);
            }
            ret.add(new SingleSyllableZhWord(hanzi, syllable, lang));
        }
        return ret;
    }
    /**
     * Dispatches in a fixed order: a ZhWord is simple, a ZhSyllableWord is not, and a
     * ZhWordWithSource is judged by its source, recursively. Any other type throws
     * IllegalStateException, and a null word reaches that branch and fails on getClass with
     * NullPointerException.
     */
    public static boolean isSimpleWord(ZhBaseWord word) {
        if (word instanceof ZhWord) {
            return true;
        } else if (word instanceof ZhSyllableWord) {
            return false;
        } else if (word instanceof ZhWordWithSource) {
            ZhWordWithSource wws = (ZhWordWithSource) word;
            return isSimpleWord(wws.getSource());
        } else {
            throw new IllegalStateException("word type unknown: " + word.getClass());
        }
    }

    /**
     * Same dispatch as isSimpleWord, except that null counts as blank, a ZhWord is blank when
     * isEmpty says so, and a ZhSyllableWord is never blank.
     */
    public static boolean isBlankWord(ZhBaseWord word) {
        if (word == null) return true;
        if (word instanceof ZhWord) {
            return ((ZhWord) word).isEmpty();
        } else if (word instanceof ZhSyllableWord) {
            return false;
        } else if (word instanceof ZhWordWithSource) {
            ZhWordWithSource wws = (ZhWordWithSource) word;
            return isBlankWord(wws.getSource());
        } else {
            throw new IllegalStateException("word type unknown: " + word.getClass());
        }
    }

    /**
     * Same as toSimpleWordWith with a null tag.
     */
    public static ZhWord toSimpleWord(ZhBaseWord word) {
        return ZhWordHelper.toSimpleWordWith(word, null);
    }

    /**
     * A ZhWord is returned unchanged and a ZhWordWithSource is unwrapped through toSimpleWord on
     * its source; null gives null and an unknown type throws IllegalStateException.
     */
    public static ZhWord toSimpleWordWith(ZhBaseWord word, ZhWordTag tag) {
        if (word == null) return null;
        if (word instanceof ZhWord) {
            return (ZhWord) word;
        } else if (word instanceof ZhSyllableWord) {
            ZhSyllableWord zsw = (ZhSyllableWord) word;
            final AtomicReference<ZhWord> ref = new AtomicReference<>();
            zsw.accept(new WordVisitorStub() {

            });
            return ref.get();
        } else if (word instanceof ZhWordWithSource) {
            ZhWordWithSource wws = (ZhWordWithSource) word;
            return toSimpleWord(wws.getSource());
        } else {
            throw new IllegalStateException("word type unknown: " + word.getClass());
        }
    }


    /**
     * Accepts only a ZhSource itself or a wrapper, which yields its source; any other type,
     * including a ZhWord that is not a ZhSource, throws.
     */
    public static ZhSource toSyllableSource(ZhBaseWord word) {
        if (word == null) return null;
        if (word instanceof ZhSource) {
            return (ZhSource) word;
        } else if (word instanceof ZhWordWithSource) {
            ZhWordWithSource wws = (ZhWordWithSource) word;
            return wws.getSource();
        } else {
            throw new IllegalStateException("word type unknown: " + word.getClass());
        }
    }

    /**
     * Null counts as zero syllables, and wrappers report their source's count.
     */
    public static int syllableCount(ZhBaseWord word) {
        if (word == null) return 0;
        if (word instanceof ZhWord) {
            return ((ZhWord) word).getSyllableCount();
        } else if (word instanceof ZhSyllableWord) {
            return ((ZhSyllableWord) word).getSyllableCount();
        } else if (word instanceof ZhWordWithSource) {
            ZhWordWithSource wws = (ZhWordWithSource) word;
            return syllableCount(wws.getSource());
        } else {
            throw new IllegalStateException("word type unknown: " + word.getClass());
        }
    }

    /**
     * A single syllable returns itself and an empty word gives null; word must not be null.
     * Otherwise the visitor records a syllable and returns false, the same stop signal subWord
     * uses once past its range, so the first visited syllable is the result.
     */
    public static SingleSyllableZhWord firstSyllable(ZhWord word) {
        if (word instanceof SingleSyllableZhWord) {
            return (SingleSyllableZhWord) word;
        }
        if (word.isEmpty()) return null;
        final AtomicReference<SingleSyllableZhWord> ref = new AtomicReference<>();
        word.matchesPositions(new WordVisitor() {
            @Override
            public boolean visit(int wordIndex, SingleSyllableZhWord syllable) {
                ref.set(syllable);
                return false;
            }
        });
        return ref.get();
    }


    /**
     * Yields a hanzi only for content of exactly one syllable, checked in this order: a
     * ZhHanziWord as is, a ZhMatchable through firstHanziSyllable, and a ZhBaseWord only if it is
     * simple, reduced through toSimpleWord and firstSyllable. Anything else, including null, gives
     * null.
     */
    public static ZhHanziWord simpleHanziOf(MatchTyped typed) {
        if (typed instanceof ZhHanziWord) {
            return (ZhHanziWord) typed;
        } else if (typed instanceof ZhMatchable) {
            ZhMatchable matchable = (ZhMatchable) typed;
            if (matchable.getSyllableCount() != 1) return null;
            return firstHanziSyllable(matchable);
        } else if (typed instanceof ZhBaseWord) {
            ZhBaseWord zbw = (ZhBaseWord) typed;
            if (!isSimpleWord(zbw)) return null;
            ZhWord word = toSimpleWord(zbw);
            if (word.getSyllableCount() != 1) return null;
            SingleSyllableZhWord syllable = firstSyllable(word);
            if (syllable == null) return null;
            return syllable.getHanzi();
        } else {
            return null;
        }
    }

    /**
     * Fewer than one syllable gives null without visiting. Otherwise the visitor stores the first
     * hanzi and returns false, whereas allHanziSyllables returns true to keep going.
     */
    public static ZhHanziWord firstHanziSyllable(ZhMatchable matchable) {
        if (matchable instanceof ZhHanziWord) {
            return (ZhHanziWord) matchable;
        }
        if (matchable.getSyllableCount() < 1) return null;
        final AtomicReference<ZhHanziWord> ref = new AtomicReference<>();
        matchable.matches(new SyllableVisitor() {
            @Override
            public boolean visit(int wordIndex, ZhHanziWord hanzi) {
                ref.set(hanzi);
                return false;
            }
        });
        return ref.get();
    }

    /**
     * Collects the hanzi in visit order, returning true on each visit to continue through all
     * syllables.
     */
    public static List<ZhHanziWord> allHanziSyllables(ZhMatchable matchable) {
        final List<ZhHanziWord> list = new ArrayList<>();
        matchable.matches(new SyllableVisitor() {
            @Override
            public boolean visit(int wordIndex, ZhHanziWord hanzi) {
                list.add(hanzi);
                return true;
            }
        });
        return list;
    }


    /**
     * (end-start) is the length of the new word
     *
     * @param start inclusive
     * @param end   exclusive
     */
    public static ZhWord subWord(ZhWord word, final int start, final int end) {
        // Both bounds may equal the syllable count, and end may not precede start. Equal bounds
        // give the empty word and the full range returns the same instance; otherwise syllables
        // with start <= index < end are copied into a builder. Example: on a four-syllable word,
        // start 1 and end 3 copy the syllables at indexes 1 and 2.
        if (start < 0 || start > word.getSyllableCount()) {
            throw new IndexOutOfBoundsException("invalid start: " + start + " for: " + word);
        }
        if (end < 0 || end > word.getSyllableCount()) {
            throw new IndexOutOfBoundsException("invalid end: " + end + " for: " + word);
        }
        if (end < start) throw new IllegalArgumentException("end: " + end + " is less than start: " + start);

        final Language lang = word.getLanguage();
        if (end == start) return EmptyZhWord.of(lang);
        if (start == 0 && end == word.getSyllableCount()) {
            return word;
        }
        final ZhWordBuilder subBuilder = new ZhWordBuilder(lang);
        word.matchesPositions(new WordVisitor() {
            @Override
            public boolean visit(int wordIndex, SingleSyllableZhWord syllable) {
                if (wordIndex < start) {
                    return true;
                }
                // Once the index reaches end, returning false stops the walk instead of visiting
                // the rest.
                if (wordIndex >= end) return false;
                subBuilder.addSyllable(syllable);
                return true;
            }
        });
        return subBuilder.build();
    }

    /**
     * Marker interface with no members; toSimpleWordWith takes one as its tag argument.
     */
    public interface ZhWordTag {

    }

    /**
     * Reads bit 1 of the match type, which compareFlags sets when simplified text is present;
     * hasTraditionalForm reads bit 2 the same way.
     */
    public static boolean hasSimplifiedForm(MatchTyped hanzi) {
        return hasFirstFlag(hanzi.getMatchType());
    }

    public static boolean hasTraditionalForm(MatchTyped hanzi) {
        return hasSecondFlag(hanzi.getMatchType());
    }

    /**
     * Bit 4 is the one compareFlags sets when both forms are present and their text differs.
     */
    public static boolean hasDistinctForms(MatchTyped zhWord) {
        return (zhWord.getMatchType() & 4) != 0;
    }

    /**
     * True only when both forms are present and identical: match type 3 is plain, while 7, 1 and 2
     * are not.
     */
    public static boolean isPlainSyllable(MatchTyped zhWord) {
        int matchType = zhWord.getMatchType();
        if (lacksEitherFlag(matchType)) return false;
        return (matchType & 4) == 0;
    }

    /**
     * True when a form is missing or both forms are the same; for example 1, 2 and 3 give true and
     * 7 gives false.
     */
    public static boolean lacksDistinctForms(MatchTyped zhWord) {
        int matchType = zhWord.getMatchType();
        if (lacksEitherFlag(matchType)) {
            return true;
        }
        return (matchType & 4) == 0;
    }

    /**
     * Packs presence into bits: 1 for simplified, 2 for traditional, and 4 when both are present
     * with different text, compared as strings. Examples: only traditional gives 2, equal texts
     * give 3 and different texts give 7. Empty text still counts as present; only null clears a
     * bit.
     */
    public static int compareFlags(CharSequence simpHanzi, CharSequence tradHanzi) {
        int ret = 0;
        if (simpHanzi != null) {
            ret = 1;
        }
        if (tradHanzi != null) {
            ret |= 2;
        }
        if (simpHanzi != null && tradHanzi != null &&
                !simpHanzi.toString().equals(tradHanzi.toString())) {
            ret |= 4;
        }
        return ret;
    }

    public static boolean hasFirstFlag(int matchTypes) {
        return (matchTypes & 1) != 0;
    }

    public static boolean hasSecondFlag(int matchTypes) {
        return (matchTypes & 2) != 0;
    }

    /**
     * True unless both low bits are set, that is, unless both forms are present.
     */
    public static boolean lacksEitherFlag(int matchTypes) {
        return (matchTypes & 3) != 3;
    }

    /**
     * Represents the relationship between two "words"
     */
    public enum Relation {

        /**
         * Two words are exactly equivalent, based on what we are matching.
         **/
        EQUAL,

        /**
         * First word contains everything in second word and a bit more
         */
        BASE_IS_COVERING,

        /**
         * Second word contains everything in first word and a bit more
         */
        GUEST_IS_COVERING,

        /**
         * Each word contains something the other lacks
         */
        MISALIGNED,

        /**
         * Two words conflict with each other
         */
        INCOMPATIBLE
    }

    /**
     * Test relation between two words
     */
    public static Relation compareWords(ZhWord base, ZhWord guest) {
        // Combines the hanzi comparison with a comparison of the getDetails pronunciations. A
        // pronunciation on one side only makes that side cover, while pronunciations on both sides
        // must be equal or the result is INCOMPATIBLE. Example: equal hanzi with a pronunciation
        // only on the base give BASE_IS_COVERING; guest-covering hanzi with a base-only
        // pronunciation give MISALIGNED.
        Relation relation = compareSequences(base, guest);
        if (relation == Relation.INCOMPATIBLE) return relation;
        boolean baseCovers = relation == Relation.BASE_IS_COVERING;
        boolean guestCovers = relation == Relation.GUEST_IS_COVERING;
        SyllableList basePronun = base.getDetails();
        SyllableList guestPronun = guest.getDetails();
        if (basePronun == null) {
            if (guestPronun != null) {
                guestCovers = true;
            }
        } else if (guestPronun == null) {
            baseCovers = true;
        } else {
            if (!basePronun.equals(guestPronun)) return Relation.INCOMPATIBLE;
        }
        // MISALIGNED hanzi are returned only after the pronunciation check, so a pronunciation
        // conflict still yields INCOMPATIBLE.
        if (relation == Relation.MISALIGNED) return relation;
        if (baseCovers) {
            if (guestCovers) return Relation.MISALIGNED;
            else return Relation.BASE_IS_COVERING;
        } else if (guestCovers) {
            return Relation.GUEST_IS_COVERING;
        }
        return Relation.EQUAL;
    }

    /**
     * Test relation between two sequences of syllables
     */
    public static Relation compareSequences(ZhMatchable baseWord, ZhMatchable guestWord) {
        // Compares both the simplified and the traditional forms.
        return compareSequencesWith(baseWord, guestWord, true, true);

    }

    public static Relation compareSequencesWith(ZhMatchable baseWord, ZhMatchable guestWord,
                                                boolean matchSimplified, boolean matchTraditional) {
        // Differing syllable counts are INCOMPATIBLE. Syllables are compared pairwise by index,
        // and the first INCOMPATIBLE pair ends the loop; EQUAL pairs change nothing. Example: one
        // BASE_IS_COVERING pair and one GUEST_IS_COVERING pair give MISALIGNED, while one
        // BASE_IS_COVERING pair with the rest EQUAL gives BASE_IS_COVERING.
        int baseCount = baseWord.getSyllableCount();
        int guestCount = guestWord.getSyllableCount();
        if (baseCount != guestCount) return Relation.INCOMPATIBLE;
        boolean misaligned = false;
        boolean baseCoveringTimes = false, guestCoveringTimes = false;
        List<ZhHanziWord> baseSyllables = allHanziSyllables(baseWord);
        List<ZhHanziWord> guestSyllables = allHanziSyllables(guestWord);
        Relation compare;
        for (int i = 0; i < baseSyllables.size(); i++) {
            ZhHanziWord baseHanzi = baseSyllables.get(i);
            ZhHanziWord guestHanzi = guestSyllables.get(i);
            compare = compareSyllables(baseHanzi, guestHanzi, matchSimplified, matchTraditional);
            switch (compare) {
                case BASE_IS_COVERING:
                    baseCoveringTimes = true;
                    break;
                case GUEST_IS_COVERING:
                    guestCoveringTimes = true;
                    break;
                case MISALIGNED:
                    misaligned = true;
                    break;
                case INCOMPATIBLE:
                    return compare;
            }
        }
        if (misaligned) return Relation.MISALIGNED;
        if (baseCoveringTimes) {
            if (guestCoveringTimes) return Relation.MISALIGNED;
            else return Relation.BASE_IS_COVERING;
        } else if (guestCoveringTimes) {
            return Relation.GUEST_IS_COVERING;
        }
        return Relation.EQUAL;
    }

    public static Relation compareSyllables(ZhHanziWord baseSyllable, ZhHanziWord guestSyllable,
                                            boolean matchSimplified, boolean matchTraditional) {
        // Each enabled form is compared on its own: null against text makes the side with text
        // cover, and two different texts are INCOMPATIBLE at once. With both flags false nothing
        // is compared and the result is EQUAL. Example: a base with only simplified text against a
        // guest with only traditional text gives one covering each way, which is MISALIGNED.
        boolean baseCoveringTimes = false;
        boolean guestCoveringTimes = false;

        if (matchSimplified) {
            String baseSimp = baseSyllable.getSimplified();
            String guestSimp = guestSyllable.getSimplified();
            if (baseSimp == null) {
                if (guestSimp != null) {
                    guestCoveringTimes = true;
                }
            } else if (guestSimp == null) {
                baseCoveringTimes = true;
            } else if (!baseSimp.equals(guestSimp)) {
                return Relation.INCOMPATIBLE;
            }
        }
        if (matchTraditional) {
            String baseTrad = baseSyllable.getTraditional();
            String guestTrad = guestSyllable.getTraditional();
            if (baseTrad == null) {
                if (guestTrad != null) {
                    guestCoveringTimes = true;
                }
            } else if (guestTrad == null) {
                baseCoveringTimes = true;
            } else if (!baseTrad.equals(guestTrad)) {
                return Relation.INCOMPATIBLE;
            }
        }
        if (baseCoveringTimes) {
            if (guestCoveringTimes) return Relation.MISALIGNED;
            else return Relation.BASE_IS_COVERING;
        } else if (guestCoveringTimes) {
            return Relation.GUEST_IS_COVERING;
        }
        return Relation.EQUAL;
    }

    /**
     * Hashes the simplified text, or the traditional text when simplified is null, and ignores
     * pronunciation; an empty word hashes to 0 and null throws NullPointerException. The syllable
     * count is passed as the codepoint count.
     */
    public static int wordHashCode(ZhWord simpleWord) {
        if (simpleWord == null) throw new NullPointerException("simpleWord null");
        if (simpleWord.isEmpty()) return 0;
        String simp = simpleWord.getSimplified();
        if (simp == null) simp = simpleWord.getTraditional();
        return hashOf(simp, simpleWord.getSyllableCount());
    }

    public static int hashOf(String simp, int codepointCount) {
        // Blank text gives 0, a count of 1 uses the first codepoint's numeric value, and anything
        // else uses String.hashCode. Example: a one-syllable word hashes to its character's
        // codepoint.
        if (StringUtils.isBlank(simp)) return 0;
        if (codepointCount == 1) {
            return simp.codePointAt(0);
        }
        return simp.hashCode();
    }

    public static String toDisplayString(ZhBaseWord word) {
        // Renders through a ZhWordRenderer in SIMP_TRAD mode and joins simplified, then
        // traditional in square brackets, then pinyin, leaving out each part that is blank. A
        // slash goes before the pinyin only when the text so far ends in a letter or digit, so
        // none follows ']'. toSyllableSource throws for types other than a ZhSource or a wrapper.
        ZhSource zhSource = ZhWordHelper.toSyllableSource(word);
        ZhWordRenderer renderer = ZhWordRenderer.create(zhSource, ChineseSettings.SIMP_TRAD, null);
        CharSequence simp = renderer.getSimplifiedText(false);
        CharSequence trad = renderer.getTraditionalText(false);
        CharSequence pinyin = renderer.getPinyinText(false);
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(simp)) {
            sb.append(simp);
        }
        if (!StringUtils.isBlank(trad)) {
            sb.append('[').append(trad).append(']');
        }
        if (!StringUtils.isBlank(pinyin)) {
            if (sb.length() > 0 && Character.isLetterOrDigit(sb.charAt(sb.length() - 1))) {
                sb.append('/');
            }
            sb.append(pinyin);
        }
        return sb.toString();
    }


    /**
     * Only a CodepointPairZhWord is returned. Any other single-codepoint hanzi is logged as a
     * warning and gives null, as does a hanzi of any other length.
     */
    public static CodepointPairZhWord asSingleCodePoint(ZhHanziWord hanzi) {
        if (hanzi instanceof CodepointPairZhWord) {
            return ((CodepointPairZhWord) hanzi);
        }
        if (hanzi.getCodepointCount() != 1) return null;
        Log2.warn(TAG, "scp hanzi syllable but not a SingleCodePointSimpleHanziSyllable: " + hanzi);
        return null;
    }
}
