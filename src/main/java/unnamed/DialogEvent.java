/*
 * Builds and runs scripted map events. The constructor turns a kind number into dialog lines,
 * per-line styles and colors, a trigger radius, a key-flag gate, and for some kinds a wrapped text
 * panel or a boss drop table. interact is called with a key mask. It checks the gate, the one-shot
 * rule and the distance to the player, then shows dialog through the renderer, applies an effect
 * or switches scenes, and may set the static current event. While current is set, paintRewards
 * draws its panel, clearCurrent releases it on two key values, and dismiss runs follow-up work.
 * One-shot events record their type in a growable static list that saveRecords and loadRecords
 * persist, and markVisited replays that list onto allEvents.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.SpriteBank;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * type, posX, posY and useCount are inherited from Entity; this class only sets and reads them.
 */
public final class DialogEvent extends Entity {
    /**
     * The event whose panel or follow-up is pending. interact sets it for kinds 2, 11, 14, 17, 27
     * and 70. clearCurrent clears it, and dismiss clears it for kind 70.
     */
    public static DialogEvent current = null;

    /**
     * Types of one-shot events that have fired, in firing order. Only the first triggeredCount
     * entries are meaningful, since recordTrigger grows the array five slots at a time.
     */
    public static int[] triggeredTypes;

    /**
     * Number of valid entries in triggeredTypes; loadRecords resets it to zero before refilling.
     */
    public static int triggeredCount;

    /**
     * Events that markVisited walks. A row may be null, but every element of a non-null row is
     * dereferenced without a check.
     */
    public static DialogEvent[][] allEvents;

    /**
     * Text handed to renderer.showDialog; null for kinds that show no dialog, and interact's
     * default branch then returns 0 after useCount has already risen.
     */
    private String[] lines;

    /**
     * Style codes passed to showDialog alongside lines, mostly one per line; null for kinds that
     * set none.
     */
    private short[] lineStyles;

    /**
     * RGB values passed to showDialog alongside lines; only some dialog kinds fill it, others
     * leave it null.
     */
    private int[] lineColors;

    /**
     * Key gate for interact. When nonzero (16416 by default) a key mask must share a bit with it,
     * and the event can fire again and is never recorded. When zero the event fires on proximity
     * alone, only once, and is recorded.
     */
    private long flags;

    /**
     * Trigger radius compared squared against the player's distance; 60 unless a kind overrides
     * it.
     */
    private short range;

    /**
     * Panel text. For kinds 2 and 27, index 0 is a title and the rest are wrapped body lines. For
     * boss kinds 11, 14 and 17 it holds the wrapped heading above the drop list.
     */
    private String[] texts;

    /**
     * Width used to wrap texts for kinds 2 and 27, or the pixel width of the heading for boss
     * kinds.
     */
    private int textWidth;

    /**
     * Static, so every kind-70 marker painted in a frame advances the same bobbing counter.
     */
    private static int frameTick = 0;

    /**
     * The boss Actor's drops rows. Index 0 is an item type passed to Item.setType, with rows
     * holding -126 skipped, and index 2 is the percentage printed.
     */
    private int[][] dropRates;

    /**
     * Single Item reused for every drop row. It is created lazily in paintRewards and retyped per
     * row instead of allocating one per drop.
     */
    private Item dropIcon;

    /**
     * Actor built only so its drop table can be read after any difficulty scaling.
     */
    private Actor dropBoss;

    /**
     * Kind-7 counter that cycles 0..3: values 0 and 1 apply poison, 2 and 3 a speed debuff.
     */
    private int cycle;

    /**
     * Row of TaskManager.tasks holding a completed task offered for turn-in, or -1. interact sets
     * it for kind 70 and dismiss consumes it.
     */
    private int questIndex = -1;

    /**
     * Index into TaskManager.messages of the task just offered, or -1; dismiss passes it to
     * TaskManager.addTask.
     */
    private int taskIndex = -1;

    /**
     * Defaults are set first (range 60, flags 16416, no dialog, unused), then the switch overrides
     * them per kind. Kinds with no case, such as 4, 6 and 70, keep the defaults. The position is
     * applied only when both coordinates are non-negative; otherwise posX/posY keep their
     * inherited values.
     */
    public DialogEvent(int kind, int posX, int posY) {
        this.type = kind;
        this.lines = null;
        this.lineStyles = null;
        this.lineColors = null;
        this.range = 60;
        this.flags = 16416L;
        super.useCount = 0;
        switch (kind) {
            // Kind 0 keeps every default; the reassignment leaves type at 0, which interact also
            // returns on success.
            case 0:
                super.type = 0;
                break;

            default:
                break;

            // Short radius and no key gate: the weapon pickup fires once when the player comes
            // within 30.
            case 1:
                range = 30;
                flags = 0L;
                break;

            // End panel. A fixed message is wrapped to three quarters of the clip width less 20
            // px, e.g. 240 px gives 240*3/4-20 = 160, then a title is put in front.
            case 2:
                flags = 0L;
                String text = "\u592a\u4ee4\u4eba\u60ca\u53f9\u4e86 \u4f60\u7adf\u7136\u901a\u8fc7\u4e86\u56f0\u96be\u6a21\u5f0f\u7684\u8003\u9a8c\n\u540c\u65f6\u66f4\u8c22\u8c22\u4f60\u5bf9\u672c\u6e38\u620f\u7684\u652f\u6301 \u4f60\u7684\u652f\u6301\u66f4\u662f\u6211\u4eec\u7684\u52a8\u529b \u6211\u4eec\u5c06\u4f1a\u5f00\u53d1\u66f4\u597d\u7684\u4f5c\u54c1 \u4ee5\u8c22\u539a\u7231!";

                textWidth = GfxUtil.clipWidth * 3 / 4 - 20;
                texts = TextUtil.wrapText(GfxUtil.smallFont, text, textWidth);

                // The copy shifts the wrapped lines down one slot, so n wrapped lines become n+1
                // entries with the title at index 0, which paintDialog relies on.
                String[] congratsTexts = new String[texts.length + 1];
                congratsTexts[0] = "\u606d\u559c\u901a\u5173";
                System.arraycopy(texts, 0, congratsTexts, 1, texts.length);
                texts = congratsTexts;
                break;

            // Flags are zero, but interact undoes its use count for this kind, so it keeps firing
            // whenever the player is in range and is never recorded.
            case 7:
                flags = 0L;
                break;

            // Keeps the default key gate, so it needs a matching key each time and can repeat;
            // interact switches renderer mode instead of showing these lines.
            case 8:
                lines = (new String[]{"\u662f\u5426\u4f20\u56de\u6751\u5e84"});
                lineStyles = null;
                break;

            // Six lines with parallel six-entry style and color arrays, shown once when the player
            // comes within 100.
            case 9:
                flags = 0L;
                range = 100;
                lines = (new String[]{"\u8428\u9ea6\u5c14:\u5f25\u8d5b\u4e9a\uff0c\u4f60\u6765\u5e72\u4ec0\u4e48\uff1f", "\u4f60\u731c\u2026\u2026",
                        "\u8428\u9ea6\u5c14:\u2026\u2026\u2026\u2026",
                        "\u8428\u9ea6\u5c14:\u54fc\uff0c\u80af\u5b9a\u662f\u9ed1\u6697\u4e4b\u795e\u90a3\u5bb6\u4f19\u8ba9\u4f60\u6765\u6740\u6211\u7684\uff01",
                        "\u54e6~\u65e2\u7136\u4f60\u77e5\u9053\u4e86\uff0c\u90a3\u6211\u7ed9\u4f60\u4e24\u4e2a\u9009\u62e9\uff0c\u4e00\u4e2a\u662f\u4f60\u81ea\u6740\uff0c\u53e6\u4e00\u4e2a\uff0c\u54fc\u54fc\uff0c\u5c31\u662f\u88ab\u6211\u6740\u55bd",
                        "\u8428\u9ea6\u5c14:\u81ed\u5973\u4eba\uff0c\u5148\u6253\u8d62\u6211\u518d\u8bf4\u5427"});
                lineStyles = ((new short[]{-1, 0, -1, -1, 0, -1}));
                lineColors = ((new int[]{0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0}));
                break;

            case 10:
                range = 200;
                flags = 0L;
                lines = (new String[]{"\u96f7\u7ef4\u963f\u5766:\u6211\u8fd9\u91cc\u4e0d\u6b22\u8fce\u4f60\uff0c\u5f25\u8d5b\u4e9a", "\u6211\u4e0d\u5230\u4f60\u8fd9\u513f\u6765\uff0c\u6211\u80fd\u53bb\u54ea\u5462\uff1f",
                        "\u96f7\u7ef4\u963f\u5766:\u54fc\uff0c\u4f60\u4e0d\u7528\u8ddf\u6211\u6765\u8fd9\u5957\uff0c\u542c\u8bf4\u4f60\u628a\u8428\u9ea6\u5c14\u6293\u5230\u4f60\u7684\u540e\u5bab\uff0c\u6298\u78e8\u4e867\u59297\u591c\u624d\u628a\u4ed6\u5f04\u6b7b",
                        "\u54e6\uff0c\u5475\u5475\uff0c\u65e2\u7136\u4f60\u90fd\u77e5\u9053\u4e86\uff0c\u90a3\u5c31\u7b49\u7740\u4eb2\u543b\u6211\u9ad8\u8d35\u7684\u811a\u8e1d\u5427~~", "\u96f7\u7ef4\u963f\u5766:\u53bb\u6b7b\u5427\uff0c\u8d31\u4eba"});
                lineStyles = ((new short[]{-1, 0, -1, 0, -1}));
                lineColors = ((new int[]{0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0}));
                break;

            // Boss dialog plus drop panel. The heading is wrapped to the full three quarters of
            // the clip width with no margin, and the drop table comes from a freshly built Actor.
            case 11:
                range = 300;
                flags = 0L;
                lines = (new String[]{"\u8d1d\u9732\u8d5b\uff0c\u4f60\u662f\u732a\u53d8\u7684\u8fd8\u662f\u82cd\u8747\u53d8\u5f97\uff0c\u6211\u770b\u5230\u4f60\u5c31\u89c9\u5f97\u6076\u5fc3\uff01",
                        "[\u54bb\u54bb]\u6211\u6ca1\u95fb\u5230\u81ed\u5473\u554a\uff0c\u53ea\u6709\u98df\u7269\u7684\u82ac\u82b3\uff0c\u554a\uff0c\u592a\u7f8e\u5999\u4e86",
                        "\u539f\u6765\u4f60\u662f\u8fd9\u4e2a\u4e16\u754c\u4e0a\u6700\u6076\u5fc3\u7684\u751f\u7269\uff0c\u5728\u4f60\u773c\u91cc\uff0c\u5c38\u4f53\u8150\u70c2\u7684\u5473\u9053\u548c\u6392\u6cc4\u7269\u7684\u5473\u9053\u7b49\u4e8e\u98df\u7269\u7684\u82ac\u82b3",
                        "\u53bb\u6b7b\u5427\uff0c\u4f60\u8fd9\u4e2a\u6076\u5fc3\u7684\u5bb6\u4f19\uff0c\u6211\u8981\u70e7\u5e72\u51c0\u8fd9\u4e2a\u5730\u65b9", "\u4f60\u8981\u70e7\u6389\u6211\u7684\u98df\u7269\uff0c\u6211\u6253\u6b7b\u4f60\uff01"});
                lineStyles = ((new short[]{0, 1, 0, 0, 1}));
                texts = TextUtil.wrapText(GfxUtil.smallFont, "\u672cBoss \u6389\u843d\u5217\u8868", (GfxUtil.clipWidth * 3) / 4);
                dropBoss = new Actor(9);
                // When difficulty is above 0, the Actor is scaled before its drops are read, so
                // dropRates is whatever drops array exists after applyDifficulty.
                if (Actor.difficulty > 0) {
                    dropBoss.applyDifficulty(2);
                }
                dropRates = dropBoss.drops;
                // The heading's pixel width is used to center it in paintRewards; this assumes
                // wrapText returned at least one line.
                textWidth = GfxUtil.smallFont.stringWidth(texts[0]);
                break;

            case 12:
                range = 100;
                flags = 0L;
                lines = (new String[]{"\u83f2\u5229\u65af\uff0c\u4f60\u7684\u9057\u5631\u5199\u597d\u4e86\u4e48\uff1f", "\u83f2\u5229\u65af:\u5f25\u8d5b\u4e9a\uff0c\u6c42\u4f60\u653e\u8fc7\u6211\u5427\uff0c\u6211\u53ef\u4ee5\u6210\u4e3a\u9ed1\u6697\u4e4b\u795e\u6700\u5fe0\u8bda\u7684\u4ec6\u4eba",
                        "\u90a3\u4f60\u600e\u4e48\u6ca1\u6709\u5bf9\u5149\u660e\u4e4b\u795e\u5fe0\u8bda\uff1f\u5374\u60f3\u7740\u53bb\u6295\u9760\u9ed1\u6697\u4e4b\u795e", "\u83f2\u5229\u65af:\u5f25\u8d5b\u4e9a\uff0c\u4f60\u2026\u2026\u4f60\u542c\u6211\u8bf4\u2026\u2026", "\u597d\u4e86\uff0c\u4e0d\u7528\u8bf4\u4e86\uff0c\u53d7\u6b7b\u5427"});
                lineStyles = ((new short[]{0, -1, 0, -1, 0}));
                lineColors = ((new int[]{0xa7b9f1, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xa7b9f1}));
                break;

            case 13:
                range = 200;
                flags = 0L;
                lines = (new String[]{"\u739b\u95e8\uff0c\u4f60\u8fd9\u91cc\u600e\u4e48\u8fd9\u4e48\u81ed", "\u739b\u95e8:\u5f25\u8d5b\u4e9a\u5c0f\u59d0\uff0c\u4f60\u771f\u4f1a\u8bf4\u7b11\uff0c\u600e\u4e48\u4f1a\u5462",
                        "\u6211\u8bf4\u7684\u662f\u94dc\u81ed\uff0c\u770b\u4f60\u8fd9\u4e2a\u6837\u5b50\uff0c\u4f60\u5e94\u8be5\u662f\u6574\u4e2a\u65b0\u4e16\u754c\u91cc\u6700\u5bcc\u6709\u7684\u4e86\u5427", "\u739b\u95e8:\u54ea\u6562\uff0c\u54ea\u6562\u554a\uff0c\u5982\u679c\u4f60\u80fd\u5e2e\u6211\u8eb2\u8fc7\u8fd9\u6b21\u707e\u7978\uff0c\u6211\u613f\u610f\u62ff\u51fa\u4e94\u5206\u4e4b\u4e00\u7684\u8d22\u5bcc",
                        "\u4f60\u7684\u8fd9\u4e9b\u8d22\u5bcc\uff0c\u5373\u5c06\u90fd\u8981\u5c5e\u4e8e\u6211\u4e86\uff0c\u6240\u4ee5\u2026\u2026"});
                lineStyles = ((new short[]{0, -1, 0, -1, 0}));
                lineColors = ((new int[]{0xa7b9f1, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xa7b9f1}));
                break;

            // Same drop-panel setup as kind 11 with a different Actor kind, a 32 radius and ten
            // lines with ten styles.
            case 14:
                range = 32;
                flags = 0L;
                lines = (new String[]{"\u8499\u8482\u65af\uff0c\u6211\u6765\u627e\u4f60\u73a9\u5566", "\u715e\u661f\u6765\u4e86\u2026\u2026", "\u4f60\u8bf4\u4ec0\u4e48\uff1f",
                        "\u6ca1\u2026\u2026\u6ca1\u4ec0\u4e48", "\u4e0d\u77e5\u5f25\u8d5b\u4e9a\u59d0\u59d0\u8fd9\u6b21\u6765\u662f\u2026\u2026\u6211\u6700\u8fd1\u4ece\u65b0\u4f4d\u9762\u6293\u6765\u4e86\u51e0\u4e2a\u5f3a\u58ee\u7684\u795e\u4f7f\uff0c\u5404\u5404\u529b\u5927\u65e0\u7a77\uff0c\u4e0d\u77e5\u2026\u2026",
                        "\u522b\u62cd\u9a6c\u5c41\uff0c\u4f60\u628a\u6211\u5f53\u4ec0\u4e48\u4eba\uff1f\u96f7\u7ef4\u963f\u5766\u548c\u8428\u9ea6\u5c14\u90fd\u56de\u5f52\u795e\u7684\u6000\u62b1\u4e86\uff0c\u4e0b\u4e00\u4e2a\u561b\uff0c\u81ea\u7136\u8f6e\u5230\u4f60\u54af",
                        "\u90fd\u51e0\u5343\u5c81\u7684\u8001\u5973\u4eba\u4e86\uff0c\u8fd8\u88c5\u4ec0\u4e48\u7eaf\u60c5\u5c11\u5973\uff08\u6084\u6084\u5600\u5495\uff09", "\u54fc\uff0c\u4f60\u6562\u4e0d\u6562\u5927\u58f0\u8bf4\u4e00\u904d\uff1f",
                        "\u5f25\u8d5b\u4e9a\uff0c\u4f60\u522b\u4ee5\u4e3a\u6211\u50cf\u90a3\u4e24\u4e2a\u8822\u6750\u4e00\u6837\uff0c\u4ed6\u4eec\u6015\u4f60\uff0c\u6211\u53ef\u4e0d\u6015\u4f60", "\u54fc\u54fc~\u65e0\u754f\u7684\u62b5\u6297\u662f\u6beb\u65e0\u610f\u4e49\u7684\uff01"});
                lineStyles = ((new short[]{0, 2, 0, 2, 2, 0, 2, 0, 2, 0}));
                texts = TextUtil.wrapText(GfxUtil.smallFont, "\u672cBoss \u6389\u843d\u5217\u8868", (GfxUtil.clipWidth * 3) / 4);
                dropBoss = new Actor(10);
                if (Actor.difficulty > 0) {
                    dropBoss.applyDifficulty(2);
                }
                dropRates = dropBoss.drops;
                textWidth = GfxUtil.smallFont.stringWidth(texts[0]);
                break;

            case 15:
                range = 200;
                flags = 0L;
                lines = (new String[]{"\u5409\u5b89\u5c3c\uff0c\u4e3a\u4ec0\u4e48\u6bcf\u6b21\u770b\u5230\u4f60\u6211\u90fd\u63a9\u9970\u4e0d\u4f4f\u5fc3\u4e2d\u7684\u90a3\u79cd\u538c\u6076\u611f\uff1f", "\u5409\u5b89\u5c3c:\u5f25\u8d5b\u4e9a\uff0c\u8fd9\u5e94\u8be5\u662f\u4f60\u5185\u5fc3\u6df1\u5904\u91cc\u6f5c\u610f\u8bc6\u7684\u5e0c\u671b\u52a0\u5165\u6211\u4eec\uff0c\u5374\u53c8\u5728\u77db\u76fe\u4e2d\u5f98\u5f8a\u3001\u6323\u624e\u3002\u653e\u4e0b\u90a3\u4e9b\u865a\u4f2a\u7684\u4e1c\u897f\u5427\uff0c\u6211\u4eec\u6709\u5f88\u591a\u5f3a\u58ee\u7684\u795e\u4f7f\u548c\u79c0\u7f8e\u7684\u4f8d\u5973\uff0c\u4ed6\u4eec\u4f1a\u8ba9\u4f60\u7684\u751f\u6d3b\u65e0\u6bd4\u5145\u5b9e",
                        "\u4f60\u8fd9\u5206\u660e\u5c31\u662f\u6deb\u6559~\u9ed1\u6697\u4e4b\u795e\u5927\u4eba\u4f1a\u60e9\u7f5a\u4f60\u7684 ", "\u5409\u5b89\u5c3c:\u54fc\uff0c\u4f60\u5c31\u662f\u9ed1\u6697\u4e4b\u795e\u7684\u4e00\u53ea\u72d7\uff01"});
                lineStyles = ((new short[]{0, -1, 0, -1}));
                lineColors = ((new int[]{0xa7b9f1, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0}));
                break;

            case 16:
                range = 100;
                flags = 0L;
                lines = (new String[]{"\u963f\u8bfa\u5fb7:\u5f25\u8d5b\u4e9a\uff0c\u53ea\u6709\u4f60\u4e00\u4e2a\u4eba\u6765\u4e48", "\u6211\u4e00\u4e2a\u8db3\u591f\u4e86",
                        "\u963f\u8bfa\u5fb7:\u4f60\u8ba4\u4e3a\u4f60\u4e00\u4e2a\u4eba\u62b5\u6297\u7684\u4e86\u6211\u7684\u767e\u4e07\u4ea1\u7075\u5927\u519b\u5417\uff1f\u4f60\u592a\u9ad8\u770b\u4f60\u81ea\u5df1\u4e86\u5427",
                        "\u767e\u4e07\u7684\u4ea1\u7075\u5927\u519b\u662f\u6211\u4e00\u4e2a\u4eba\u6240\u4e0d\u80fd\u62b5\u6297\u7684\uff0c\u4f46\u662f\uff0c\u5982\u679c\u4ed6\u4eec\u5931\u53bb\u4e86\u9996\u9886\uff0c\u90a3\u8fd8\u4f1a\u5bf9\u6211\u4ea7\u751f\u5a01\u80c1\u4e48\uff1f",
                        "\u963f\u8bfa\u5fb7:\u554a\u54c8\u54c8\u54c8\u54c8\uff0c\u7b11\u8bdd\uff01\u770b\u6765\u4f60\u8fd8\u771f\u662f\u4e0d\u77e5\u9053\u6b7b\u5b57\u8981\u600e\u4e48\u5199\u3002", "\u5f53\u4f60\u5012\u5728\u6211\u811a\u4e0b\u7684\u65f6\u5019\u4f60\u4f1a\u4f53\u4f1a\u7684\u51fa\u6b7b\u7684\u611f\u89c9"});
                lineStyles = ((new short[]{-1, 0, -1, 0, -1, 0}));
                lineColors = ((new int[]{0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xa7b9f1, 0xb0b0b0, 0xa7b9f1}));
                break;

            // Same drop-panel setup as kind 11, built from Actor kind 11, with a 300 radius.
            case 17:
                range = 300;
                flags = 0L;
                lines = (new String[]{"\u5f25\u8d5b\u4e9a\uff0c\u4f60\u7ec8\u4e8e\u8fd8\u662f\u51fa\u73b0\u5728\u6211\u7684\u9762\u524d\u4e86", "\u6295\u964d\u5427\uff0c\u6211\u53ef\u4ee5\u653e\u4f60\u56de\u53bb~",
                        "\u4f60\u4ee5\u4e3a\u6211\u662f\u83f2\u5229\u65af\u90a3\u4e2a\u8822\u8d27\uff1f\u6211\u4f1a\u8fd9\u4e48\u8f7b\u6613\u7684\u5c31\u76f8\u4fe1\u4f60\uff1f", "\u54e6\uff1f\u770b\u6765\u4f60\u5df2\u7ecf\u62b1\u7740\u5fc5\u6b7b\u7684\u51b3\u5fc3\u4e86\uff1f",
                        "\u4eca\u5929\u4e0d\u662f\u4f60\u6b7b\uff01\u5c31\u662f\u6211\u4ea1", "\u90a3\u4f60\u8fd8\u662f\u4ea1\u5427\uff01\uff01"});
                lineStyles = ((new short[]{3, 0, 3, 0, 3, 0}));
                texts = TextUtil.wrapText(GfxUtil.smallFont, "\u672cBoss \u6389\u843d\u5217\u8868", (GfxUtil.clipWidth * 3) / 4);
                dropBoss = new Actor(11);
                if (Actor.difficulty > 0) {
                    dropBoss.applyDifficulty(2);
                }
                dropRates = dropBoss.drops;
                textWidth = GfxUtil.smallFont.stringWidth(texts[0]);
                textWidth = GfxUtil.smallFont.stringWidth(texts[0]);
                break;

            // One-shot hint shown on first approach within 100.
            case 18:
                range = 100;
                flags = 0L;
                lines = (new String[]{"\u6309\u201c7\u201d\u952e\u5f00\u542f(\u91cd\u6309\u5173\u95ed)\u4fdd\u62a4\u7f69\uff0c\u53ef\u4ee5\u51cf\u514d\u5927\u90e8\u4efd\u7684\u4f24\u5bb3\uff01"});
                break;

            // Long one-shot conversation that keeps the default 60 radius; styles alternate per
            // line.
            case 19:
                flags = 0L;
                lines = (new String[]{"\u514b\u91cc\u65af\u8001\u5934\uff0c\u5feb\u8bf4\uff0c\u4e3a\u4ec0\u4e48\u53c8\u628a\u6211\u5f04\u6765\u4e86\uff0c\u6211\u624d\u521a\u4f11\u5047\u6ca1\u51e0\u5929\uff01", "\u5f25\u8d5b\u4e9a\u5973\u738b\uff0c\u4f60\u5148\u522b\u751f\u6c14\uff0c\u8fd9\u90fd\u662f\u9ed1\u6697\u4e4b\u795e\u5927\u4eba\u7684\u547d\u4ee4\u554a\uff1f",
                        "\u90a3\u8822\u8d27\u53c8\u60f3\u5e72\u4ec0\u4e48?", "\u8fd9\u6b21\u53ef\u4e0d\u4e00\u6837\u5566\uff0c\u5149\u660e\u4e4b\u795e\u90a3\u4e2a\u5bb6\u4f19\u4e0a\u6b21\u6ca1\u80fd\u94f2\u9664\u6211\u4eec\u9ed1\u6697\u4fe1\u5f92\uff0c\u8fd9\u6b21\u53c8\u628a\u4ece\u6df1\u6e0a\u4e2d\u6293\u56de\u6765\u7684\u5730\u72f1\u9886\u4e3b\u4e0b\u653e\u5230\u4eba\u95f4\uff0c\u4eba\u7c7b\u5c06\u8fce\u6765\u4e00\u573a\u6d69\u52ab\u2026\u2026",
                        "\u5149\u660e\u4e4b\u795e\u90a3\u5bb6\u4f19\u8fd9\u6b21\u73a9\u7684\u8fd9\u4e48\u5927\uff0c\u770b\u6765\u4e0b\u4e86\u5f88\u5927\u7684\u51b3\u5fc3\u554a", "\u662f\u554a\uff0c\u6240\u4ee5\u8fd9\u6b21\u624d\u8bf7\u4f60\u6765\u2026\u2026\u5c06\u4eba\u7c7b\u4ece\u82e6\u6d77\u4e2d\u89e3\u8131\u51fa\u6765",
                        "\u884c\u4e86\u884c\u4e86 \uff0c\u8fd8\u6709\u4ec0\u4e48\u8981\u8bf4\u7684\uff1f\u70e6\u6b7b\u4e86\uff01", "\u6211\u5c06\u4e00\u4e9b\u5fc5\u8981\u7684\u836f\u54c1\u653e\u5230\u4f60\u80cc\u5305\u91cc\u4e86\uff0c\u5b83\u4eec\u4f1a\u5bf9\u4f60\u6709\u6240\u5e2e\u52a9",
                        "\u597d\u5566\u597d\u5566\uff0c\u77e5\u9053\u5566\uff0c\u8fd9\u79cd\u4e8b\u4e0d\u7528\u4f60\u6765\u6559\u6211\u2026\u2026",
                        "\u8fd9\u91cc\u662f\u9ed1\u6697\u4e4b\u795e\u5927\u4eba\u4e3a\u4e86\u60a8\u653b\u6253\u9886\u4e3b\u800c\u8bbe\u4e0b\u7684\u524d\u54e8\u6218\uff0c\u8fd9\u91cc\u6709\u53ef\u4ee5\u7528\u6765\u6062\u590d\u7684\u751f\u547d\u4e4b\u6cc9\u548c\u901a\u5f80\u9886\u4e3b\u6240\u5728\u7684\u4f20\u9001\u95e8\uff0c\u4f20\u9001\u95e8\u9700\u8981\u4e00\u5c42\u5c42\u7684\u5f00\u542f\u3002",
                        "\u597d\u5566\u597d\u5566 \uff0c\u522b\u5e9f\u8bdd\u4e86\uff0c\u5feb\u8bf4\u600e\u4e48\u6740\u8fc7\u53bb\uff01", "\u53ea\u8981\u4f60\u8dd1\u5230\u6751\u5e84\u6700\u53f3\u8fb9\u7684\u4f20\u9001\u95e8\uff0c\u9009\u62e9\u9700\u8981\u4f20\u9001\u7684\u5730\u65b9\u63095\u5c31\u53ef\u4ee5\u4e86", "\u884c\u4e86\u884c\u4e86\uff0c\u77e5\u9053\u4e86\uff0c\u4f60\u8d76\u5feb\u95ea\u5f00\u5427",
                        "\u5982\u4f60\u6240\u613f~", "\u901a\u5f80\u5730\u72f1\u9886\u4e3b\u4e4b\u8428\u9ea6\u5c14*\u6124\u6012*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u8428\u9ea6\u5c14\u7684\u8001\u5de2\u5728\u4e00\u4e2a\u9634\u68ee\u795e\u79d8\u7684\u6d1e\u7a74\u5185\uff01"});
                lineStyles = ((new short[]{0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 4}));
                break;

            // Kinds 20 to 26 and 28 to 34 each hold a single announcement line with style 4, shown
            // once within the default radius.
            case 20:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80\u5730\u72f1\u9886\u4e3b\u4e4b\u8499\u8482\u65af\u638c\u63a7\u7684*\u7231\u6b32*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u8499\u8482\u65af\u7684\u968f\u4ece\u4eec\u90fd\u8eb2\u85cf\u5728\u90a3\u4e2a\u6559\u5802\u4e2d\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 21:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80\u5730\u72f1\u9886\u4e3b\u4e4b\u739b\u95e8*\u8d2a\u6b32*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u739b\u95e8\u6b63\u5728\u6559\u5802\u5185\u4e0e\u4ed6\u7684\u4fe1\u5f92\u4eec\u74dc\u5206\u7740\u641c\u522e\u6765\u7684\u8d22\u7269\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 22:
                flags = 0L;
                lines = (new String[]{"\u63a5\u4e0b\u6765\u662f\u5730\u72f1\u9886\u4e3b*\u8499\u8482\u65af*\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff01\u8499\u8482\u65af\u7684\u6559\u5f92\u5df2\u7ecf\u6218\u6b7b\u5927\u534a\uff0c\u4f46\u662f\u5979\u8fd8\u662f\u7387\u9886\u7740\u4ed6\u7684\u4fe1\u5f92\u4eec\u505a\u6700\u540e\u7684\u6b8a\u6b7b\u62b5\u6297\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 23:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80\u66b4\u98df\u4fe1\u5f92\u638c\u63a7\u7684*\u66b4\u98df*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u66b4\u98df\u4fe1\u5f92\u4f9d\u65e7\u575a\u5b88\u7740\u575a\u5b88\u7740\u4ed6\u4eec\u7684\u9635\u5730\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 24:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80\u5730\u72f1\u9886\u4e3b\u4e4b\u963f\u8bfa\u5fb7*\u66b4\u529b*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u5728\u6218\u573a\u4e0a\u80af\u5b9a\u4f1a\u627e\u5230\u963f\u8bfa\u5fb7\u7684\uff0c\u53ea\u8981\u6709\u6218\u4e89\u6709\u66b4\u529b\u7684\u5730\u65b9\u5c31\u4f1a\u51fa\u73b0\u963f\u8bfa\u5fb7\u7684\u8eab\u5f71\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 25:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80\u5730\u72f1\u9886\u4e3b\u4e4b\u7c73\u8bfa\u65af\u638c\u63a7\u7684*\u8fb9\u72f1*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u524d\u9762\u5c31\u662f\u5730\u72f1\u5165\u53e3\u7684\u8fb9\u72f1\u4e86\uff0c\u901a\u8fc7\u4ed6\uff0c\u60a8\u5c31\u4f1a\u89c1\u5230\u6700\u7ec8\u9b54\u738b"});
                lineStyles = ((new short[]{4}));
                break;

            case 26:
                flags = 0L;
                lines = (new String[]{"\u524d\u9762\u5c31\u662f\u5730\u72f1\u9886\u4e3b*\u7c73\u8bfa\u65af*\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff01\u5728\u5730\u72f1\u5165\u53e3\u5185\u60a8\u4f1a\u627e\u5230\u9b54\u738b\u7c73\u8bfa\u65af\u7684\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            // Dialog lines plus a hard-mode panel built like kind 2: the body is wrapped to 3/4 of
            // the clip width less 20, with a title prepended. interact shows the lines and sets
            // current, and dismiss enters hard mode.
            case 27:
                flags = 0L;
                lines = (new String[]{"\u5c0a\u656c\u7684\u5973\u738b\u965b\u4e0b\uff0c\u60a8\u5df2\u7ecf\u5b8c\u6210\u4e86\u9ed1\u6697\u4e4b\u795e\u5927\u4eba\u4ea4\u7ed9\u7684\u4efb\u52a1\uff0c\u4eba\u7c7b\u7684\u751f\u6d3b\u53c8\u6062\u590d\u4e86\u5e73\u9759", "**\u56f0\u96be\u6a21\u5f0f\u5df2\u7ecf\u5f00\u542f**\u73b0\u5728\u53ef\u4ee5\u901a\u8fc7\u4f20\u9001\u95e8\u8fdb\u5165\u56f0\u96be\u6a21\u5f0f", "\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b\u4e4b\u8428\u9ea6\u5c14*\u6124\u6012*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u8428\u9ea6\u5c14\u7684\u8001\u5de2\u5728\u4e00\u4e2a\u9634\u68ee\u795e\u79d8\u7684\u6d1e\u7a74\u5185\uff01"});
                lineStyles = ((new short[]{4, 4}));
                textWidth = (GfxUtil.clipWidth * 3) / 4 - 20;
                texts = TextUtil.wrapText(GfxUtil.smallFont, "\u6e38\u620f\u8fdc\u672a\u7ed3\u675f,\u6216\u8bb8\u53ea\u662f\u65b0\u7684\u5f00\u59cb\u3002\u8fdb\u5165\u56f0\u96be\u6a21\u5f0f,\u8fdb\u4e00\u6b65\u63d0\u5347\u81ea\u5df1\u7684\u80fd\u529b,\u8fce\u63a5\u66f4\u5927\u7684\u6311\u6218!",
                        textWidth);
                String[] hardModeTexts = new String[texts.length + 1];
                hardModeTexts[0] = "\u56f0\u96be\u6a21\u5f0f\u5f00\u542f";
                System.arraycopy(texts, 0, hardModeTexts, 1, texts.length);
                texts = hardModeTexts;
                break;

            case 28:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b\u4e4b\u8499\u8482\u65af\u638c\u63a7\u7684*\u7231\u6b32*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u8499\u8482\u65af\u7684\u968f\u4ece\u4eec\u90fd\u8eb2\u85cf\u5728\u90a3\u4e2a\u6559\u5802\u4e2d\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 29:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b\u4e4b\u739b\u95e8*\u8d2a\u6b32*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u739b\u95e8\u6b63\u5728\u6559\u5802\u5185\u4e0e\u4ed6\u7684\u4fe1\u5f92\u4eec\u74dc\u5206\u7740\u641c\u522e\u6765\u7684\u8d22\u7269\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 30:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u66b4\u98df\u4fe1\u5f92\u638c\u63a7\u7684*\u66b4\u98df*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u66b4\u98df\u4fe1\u5f92\u4f9d\u65e7\u575a\u5b88\u7740\u575a\u5b88\u7740\u4ed6\u4eec\u7684\u9635\u5730\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 31:
                flags = 0L;
                lines = (new String[]{"\u63a5\u4e0b\u6765\u662f*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b*\u8499\u8482\u65af*\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff01\u8499\u8482\u65af\u7684\u6559\u5f92\u5df2\u7ecf\u6218\u6b7b\u5927\u534a\uff0c\u4f46\u662f\u5979\u8fd8\u662f\u7387\u9886\u7740\u4ed6\u7684\u4fe1\u5f92\u4eec\u505a\u6700\u540e\u7684\u6b8a\u6b7b\u62b5\u6297\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 32:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b\u4e4b\u963f\u8bfa\u5fb7*\u66b4\u529b*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u5728\u6218\u573a\u4e0a\u80af\u5b9a\u4f1a\u627e\u5230\u963f\u8bfa\u5fb7\u7684\uff0c\u53ea\u8981\u6709\u6218\u4e89\u6709\u66b4\u529b\u7684\u5730\u65b9\u5c31\u4f1a\u51fa\u73b0\u963f\u8bfa\u5fb7\u7684\u8eab\u5f71\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 33:
                flags = 0L;
                lines = (new String[]{"\u901a\u5f80*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b\u4e4b\u7c73\u8bfa\u65af\u638c\u63a7\u7684*\u8fb9\u72f1*\u5df2\u7ecf\u5f00\u542f\u4e86\uff01\u524d\u9762\u5c31\u662f\u5730\u72f1\u5165\u53e3\u7684\u8fb9\u72f1\u4e86\uff0c\u901a\u8fc7\u4ed6\uff0c\u60a8\u5c31\u4f1a\u89c1\u5230\u6700\u7ec8\u9b54\u738b\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            case 34:
                flags = 0L;
                lines = (new String[]{"\u524d\u9762\u5c31\u662f*\u56f0\u96be\u6a21\u5f0f*\u5730\u72f1\u9886\u4e3b*\u7c73\u8bfa\u65af*\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff01\u5728\u5730\u72f1\u5165\u53e3\u5185\u60a8\u4f1a\u627e\u5230\u9b54\u738b\u7c73\u8bfa\u65af\u7684\uff01"});
                lineStyles = ((new short[]{4}));
                break;

            // Kinds 50 to 54 and 58 are one-line hints with neither styles nor colors, so
            // showDialog receives null for both.
            case 50:
                flags = 0L;
                lines = (new String[]{"\u7ad9\u5728\u751f\u547d\u4e4b\u6cc9\u8303\u56f4\u5185\u53ef\u4ee5\u6301\u7eed\u6062\u590d\u751f\u547d\u503c\u548c\u9b54\u6cd5\u503c"});
                break;

            case 51:
                flags = 0L;
                lines = (new String[]{"\u8fd9\u91cc\u662f\u8d2d\u4e70\u795e\u5668\u7684\u5165\u53e3\uff0c\u70b9\u51fb5\u952e\u5373\u53ef\u8fdb\u5165"});
                break;

            case 52:
                flags = 0L;
                lines = (new String[]{"\u901a\u8fc7\u4ed6\u60a8\u53ef\u4ee5\u4f20\u9001\u5230\u60a8\u60f3\u53bb\u7684\u5730\u65b9,\u70b9\u51fb5\u952e\u8fdb\u5165\u9009\u62e9\u754c\u9762"});
                break;

            case 53:
                flags = 0L;
                lines = (new String[]{"\u63090\u952e\u6253\u5f00\u5c0f\u5730\u56fe(\u91cd\u6309\u5173\u95ed)"});
                break;

            case 54:
                flags = 0L;
                lines = (new String[]{"\u56f0\u96be\u6a21\u5f0f\u5185\uff0c\u9700\u6740\u6b7b\u6240\u6709\u602a\u7269\uff0c\u624d\u53ef\u4ee5\u5207\u6362\u5c0f\u5730\u56fe"});
                break;

            // Kinds 55 to 57 set styles but no colors, so lineColors stays null for them.
            case 55:
                flags = 0L;
                lines = (new String[]{"\u54bf\uff1f\u7adf\u7136\u4e0d\u662f\u8499\u8482\u65af", "\u7231\u6b32\u4fe1\u5f92\uff1a\u6211\u662f\u795e\u6700\u5fe0\u8bda\u7684\u4fe1\u5f92\uff0c\u6211\u5949\u547d\u9a7b\u5b88\u8fd9\u91cc",
                        "\u795e\uff1f\u554a\u54c8\u54c8\u54c8\uff0c\u771f\u597d\u7b11\uff0c\u90a3\u4e2a\u5c0f\u86c7\u7adf\u7136\u81ea\u5c01\u4e3a\u795e\uff01", "\u7231\u6b32\u4fe1\u5f92\uff1a\u4e0d\u51c6\u4f60\u6c61\u8511\u81f3\u9ad8\u65e0\u4e0a\u7684\u795e\uff0c\u4f60\u8981\u4e3a\u4f60\u7684\u8bdd\u4ed8\u51fa\u4ee3\u4ef7\uff01",
                        "\u81ea\u4e0d\u91cf\u529b\u7684\u5c0f\u5bb6\u4f19\uff0c\u6211\u4eca\u5929\u5c31\u8ba9\u4f60\u77e5\u9053\uff0c\u4f60\u6765\u5230\u8fd9\u4e2a\u4e16\u754c\u5c31\u662f\u4e2a\u60b2\u5267"});
                lineStyles = ((new short[]{0, -1, 0, -1, 0}));
                break;

            case 56:
                flags = 0L;
                lines = (new String[]{"\u4e56~\u8ba9\u59d0\u59d0\u8fc7\u53bb", "\u66b4\u98df\u4fe1\u5f92\uff1a\u4e0d\u884c\u4e0d\u884c\uff0c\u8428\u9ea6\u5c14\u5927\u4eba\u8bf4\u4e0d\u80fd\u8ba9\u4e00\u4e2a\u50cf\u5996\u7cbe\u7684\u5973\u4eba\u8fc7\u53bb",
                        "\u53ef\u662f\u8428\u9ea6\u5c14\u5df2\u7ecf\u6b7b\u4e86\u554a\u2026\u2026", "\u66b4\u98df\u4fe1\u5f92\uff1a\u4e0d\uff01\u4e0d\u53ef\u80fd\uff0c\u8428\u9ea6\u5c14\u5927\u4eba\u662f\u4e0d\u53ef\u6218\u80dc\u7684\uff01", "\u4f46\u662f\uff0c\u4ed6\u771f\u7684\u6b7b\u4e86\uff0c\u88ab\u6211\u6740\u7684\u3002",
                        "\u66b4\u98df\u4fe1\u5f92\uff1a\u4f60\u2026\u2026\u4f60\u6740\u6b7b\u4e86\u8428\u9ea6\u5c14\u5927\u4eba\uff0c\u6211\u8981\u66ff\u4ed6\u62a5\u4ec7\uff01"});
                lineStyles = ((new short[]{0, -1, 0, -1, 0, -1}));
                break;

            case 57:
                flags = 0L;
                lines = (new String[]{"\u600e\u4e48\u53c8\u6709\u4e2a\u6321\u8def\u7684\uff1f", "\u8fb9\u72f1\u6076\u7075\uff1a\u5f25\u8d5b\u4e9a\u5c0f\u59d0\uff0c\u8bf7\u56de\u5427\uff0c\u6211\u662f\u4e0d\u4f1a\u8ba9\u4f60\u8fc7\u53bb\u7684",
                        "\u95ea\u5f00\uff0c\u8981\u4e0d\u7136\u5c31\u6b7b\u5728\u6211\u811a\u4e0b", "\u8fb9\u72f1\u6076\u7075\uff1a\u5f25\u8d5b\u4e9a\u5c0f\u59d0\uff0c\u90a3\u5c31\u5f97\u7f6a\u4e86\u3002", "\u5feb\u70b9\u5427\uff0c\u81ed\u5c41\u4ec0\u4e48\uff0c\u53cd\u6b63\u4f60\u4e5f\u662f\u6b7b\uff01"});
                lineStyles = ((new short[]{0, -1, 0, -1, 0}));
                break;

            case 58:
                flags = 0L;
                lines = (new String[]{"\u795e\u5668\u62e5\u6709\u65e0\u4e0e\u4f26\u6bd4\u7684\u5c5e\u6027\u6210\u957f\u548c\u534e\u4e3d\u5b9e\u7528\u7684\u6280\u80fd\uff0c\u662f\u4f60\u5347\u7ea7\u6253\u602a\u7684\u4e0d\u4e8c\u9009\u62e9"});
                break;

            case 60:
                flags = 0L;
                lines = (new String[]{"\u514b\u91cc\u65af\uff0c\u4f60\u600e\u4e48\u4f1a\u5728\u8fd9\uff0c\u90a3\u6761\u5c0f\u86c7\u8dd1\u5230\u54ea\u53bb\u4e86\uff1f",
                        "\u6211\u6b63\u662f\u6765\u544a\u8bc9\u60a8\u8fd9\u4ef6\u4e8b\u7684\uff0c\u90a3\u6761\u5996\u86c7\u5929\u6027\u72e1\u733e\uff0c\u559c\u6b22\u9690\u533f\u5728\u8349\u4e1b\u4e2d\u2026\u2026", "\u5207~\u6211\u4f1a\u6015\u5979",
                        "\u8fd8\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff0c\u5982\u679c\u5728\u6218\u6597\u4e2d\u4ed6\u7a81\u7136\u4e0d\u89c1\uff0c\u8bf7\u56db\u5904\u627e\u627e\u4e00\u5b9a\u4f1a\u53d1\u73b0\u4ed6\u7684\u8e2a\u8ff9\u7684"});
                lineStyles = ((new short[]{0, 4, 0, 4}));
                break;
        }
        // A negative coordinate leaves the inherited position untouched, so callers can build an
        // event and place it later.
        if (posX >= 0 && posY >= 0) {
            this.posX = posX;
            this.posY = posY;
        }
    }

    /**
     * For types 2, 11, 14, 17 and 27, the active dialog is cleared only when Input.currentKey is
     * exactly 32768 or 65536. Other types never clear it here.
     */
    public final void clearCurrent() {
        switch (type) {
            case 11:
            case 17:
                // The inner switch has no default, so any other key leaves current set and the
                // panel keeps being drawn.
                switch (Input.currentKey) {
                    case 32768:
                    case 65536:
                        System.out.println("boss1\u548cboss3 \u5bf9\u8bdd\u5b8c\u6210  \u6ca1\u540e\u4e8b\u6599\u7406..");
                        current = null;
                        break;
                }
                break;

            case 14:
                switch (Input.currentKey) {
                    case 32768:
                    case 65536:
                        System.out.println("boss2\u5bf9\u8bdd\u5b8c\u6210  \u8981\u51fa\u5c0f\u602a \u672a\u8c03\u7528\u76f8\u5e94\u65b9\u6cd5");
                        current = null;
                        break;
                }
                break;

            case 27:
            case 2:
                switch (Input.currentKey) {
                    case 32768:
                    case 65536:
                        current = null;
                        break;
                }
                break;
        }
    }

    /**
     * Draws the panel for the current event. Kinds 2 and 27 go through paintDialog. Boss kinds
     * draw the heading, a divider, one row per drop (icon, name sprite, percentage), a closing
     * divider and two corner glyphs. Every other kind draws nothing.
     */
    public final void paintRewards(Graphics g) {
        switch (type) {
            case 2:
            case 27:
                paintDialog(g);
                break;

            case 14:
            case 11:
            case 17:

                // The panel starts at one eighth of the screen and spans three quarters of it,
                // e.g. on 240x320 it is at (30, 40) and 180x240.
                GfxUtil.drawBorderedPanel(g, GfxUtil.clipWidth >> 3, GfxUtil.clipHeight >> 3, (GfxUtil.clipWidth * 3) >> 2,
                        (GfxUtil.clipHeight * 3) >> 2);
                GfxUtil.smallFont.stringWidth(String.valueOf(dropRates[0][2]) + "%");
                int x = (GfxUtil.clipWidth >> 3) + 10;
                // Content height is the heading lines at font height plus one row height per drop
                // row, e.g. 1*12 + 4*30 = 132 with a 12 px font and 30 px rows.
                int totalHeight = GfxUtil.smallFont.getHeight() * texts.length + SpriteBank.daoJuRects[1][3] * dropRates.length;
                // vertically center the title and drop list inside the panel
                int startY = (GfxUtil.clipHeight >> 3) + (((GfxUtil.clipHeight * 3) >> 2) - totalHeight) / 2;
                // Vertical offsets inside a row: dropTextY centers the name sprite and dropNumY
                // centers the percentage text, e.g. (30-12)/2 = 9 for a 12 px font in a 30 px row.
                int dropTextY = (SpriteBank.daoJuRects[1][3] - SpriteBank.wuPinNameRects[6][3]) / 2;
                int dropNumY = (SpriteBank.daoJuRects[1][3] - GfxUtil.smallFont.getHeight()) / 2;
                // The heading is centered horizontally using the width of its first line.
                GfxUtil.drawTextLines(g, texts, (GfxUtil.clipWidth - GfxUtil.smallFont.stringWidth(texts[0])) / 2, startY, textWidth, GfxUtil.smallFont.getHeight()
                        * texts.length, 0);
                // The clip is reset to the whole screen before the dividers, rows and glyphs are
                // drawn.
                g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
                // startY moves past the heading; the divider sits at that line.
                startY += GfxUtil.smallFont.getHeight() * texts.length;
                // Both divider pieces are drawn at the same center point with different anchors.
                GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
                GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
                startY += 2;
                // The icon Item is made once, with a placeholder type that setType replaces on
                // every row.
                if (dropIcon == null) {
                    dropIcon = new Item((byte) -127);
                }
                // Each drawn row puts the background at x, the name sprite right of it, and the
                // percentage after the name column, then advances by the background height.
                for (int n = 0; dropRates != null && n < dropRates.length; n++) {
                    if (dropRates[n][0] != -126) {
                        dropIcon.setType((byte) dropRates[n][0]);
                        GfxUtil.drawSprite(g, x, startY, dropIcon.backgroundRegion, dropIcon.background, 0);
                        GfxUtil.drawSprite(g, x + dropIcon.backgroundRegion[2] + 2, startY + dropTextY, dropIcon.iconRegion, dropIcon.icon, 0);
                        // The percentage x is past the background plus the name column width
                        // (wuPinNameRects[1][2]) plus a 4 px gap.
                        g.drawString(String.valueOf(dropRates[n][2]) + "%", x + dropIcon.backgroundRegion[2] + SpriteBank.wuPinNameRects[1][2] + 4, startY + dropNumY,
                                0);
                        startY += dropIcon.backgroundRegion[3];
                    }
                }
                // A 5 px gap separates the last row from the closing divider.
                startY += 5;
                GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
                GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
                // The two glyphs sit 5 px inside the bottom-left and bottom-right panel corners,
                // at y = h/8 + 3h/4 - 5.
                GfxUtil.drawSprite(g, (GfxUtil.clipWidth >> 3) + 5, (((GfxUtil.clipHeight >> 3) + ((GfxUtil.clipHeight * 3) >> 2)) - 5), SpriteBank.ziRects[9],
                        SpriteBank.ziImage, 36);
                GfxUtil.drawSprite(g, (GfxUtil.clipWidth >> 3) + ((GfxUtil.clipWidth * 3) >> 2) - 5,
                        (((GfxUtil.clipHeight >> 3) + ((GfxUtil.clipHeight * 3) >> 2)) - 5), SpriteBank.ziRects[10], SpriteBank.ziImage, 40);
                break;
        }
    }

    /**
     * Only kind 70 draws anything here: a task-state icon floating 60 px above the event, bobbing
     * with the shared frameTick, chosen from TaskManager's progress and its first task slot.
     */
    public final void paintMarker(Graphics g) {
        switch (type) {
            case 70:
                // frameTick runs 0..5, and (frameTick/2)<<1 yields 0,0,2,2,4,4, so the icon rises
                // 0, 2 or 4 px, holding each height for two calls.
                frameTick = (frameTick + 1) % 6;
                int oscillateY = ((frameTick / 2) << 1);
                // World position becomes screen position by adding the game world's offsets.
                int x = posX + GameState.gameWorld.offsetX;
                int y = (posY + GameState.gameWorld.offsetY) - 60 - oscillateY;
                // No marker once progress reaches the last message index, e.g. progress 9 with 10
                // messages.
                if (TaskManager.progress >= TaskManager.messages.length - 1) {
                    break;
                }
                // Only slot 0 of tasks is consulted: index 0 below 0 means the slot is empty, and
                // index 2 equal to 0 means the task is still in progress.
                if (TaskManager.tasks == null || TaskManager.tasks[0][0] < 0) {
                    if (TaskManager.progress < TaskManager.messages.length) {
                        // no active task: a new one can be taken
                        GfxUtil.drawSprite(g, x, y, SpriteBank.taskRects[2], SpriteBank.taskImage, 33);
                    }
                } else if (TaskManager.tasks[0][2] == 0) {
                    // active task still in progress
                    GfxUtil.drawSprite(g, x, y, SpriteBank.taskRects[0], SpriteBank.taskImage, 33);
                } else {
                    // active task completed
                    GfxUtil.drawSprite(g, x, y, SpriteBank.taskRects[1], SpriteBank.taskImage, 33);
                }
                break;
        }
    }

    /**
     * Draws the kind 2 or 27 panel. A title in 0xA7B9F1 sits just above a divider 30 px below the
     * panel top, the body lines follow one font height apart, and the corner glyphs close it.
     * texts must hold at least the title; body lines are read only when present.
     */
    private void paintDialog(Graphics g) {
        GfxUtil.drawBorderedPanel(g, GfxUtil.clipWidth >> 3, GfxUtil.clipHeight >> 3, (GfxUtil.clipWidth * 3) >> 2, (GfxUtil.clipHeight * 3) >> 2);
        int startY = (GfxUtil.clipHeight >> 3) + 30;
        {
            g.setColor(0xA7B9F1);
            // The title's bottom edge lands 2 px above the divider, centered on the screen.
            g.drawString(texts[0], GfxUtil.clipWidth >> 1, startY - 2,
                    Graphics.HCENTER | Graphics.BOTTOM);
            GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
            GfxUtil.drawSprite(g, GfxUtil.clipWidth >> 1, startY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
            for (int i = 1; i < texts.length; i++) {
                // Every body line uses the x that centers texts[1], so the lines share one left
                // edge, e.g. x = (240-150)/2 = 45 for a 150 px first body line.
                g.drawString(texts[i], (GfxUtil.clipWidth - GfxUtil.smallFont.stringWidth(texts[1])) / 2, startY + GfxUtil.smallFont.getHeight() * (i - 1),
                        Graphics.LEFT | Graphics.TOP);
            }
            GfxUtil.drawSprite(g, (GfxUtil.clipWidth >> 3) + 5, (((GfxUtil.clipHeight >> 3) + ((GfxUtil.clipHeight * 3) >> 2)) - 5), SpriteBank.ziRects[9],
                    SpriteBank.ziImage, 36);
            GfxUtil.drawSprite(g, (GfxUtil.clipWidth >> 3) + ((GfxUtil.clipWidth * 3) >> 2) - 5,
                    (((GfxUtil.clipHeight >> 3) + ((GfxUtil.clipHeight * 3) >> 2)) - 5), SpriteBank.ziRects[10], SpriteBank.ziImage, 40);

        }
    }

    /**
     * Follow-up once an event's dialog closes. Kind 27 enters hard mode, and kind 70 clears
     * current and either turns in a finished task or accepts the offered one. Every other kind
     * does nothing here; cases 4 and 14 return, which has the same effect as break.
     */
    public final void dismiss() {
        switch (type) {
            case 2:
                break;

            case 27:
                // Hard mode is entered only from difficulty 0, so dismissing kind 27 again at a
                // higher difficulty does nothing.
                if (Actor.difficulty == 0) {
                    GameState.enterHardMode();
                }
                break;

            case 4:
                return;

            case 14:
                return;

            case 70:
                current = null;
                // A pending turn-in takes precedence over a pending offer. The task id is passed
                // to showStage before the slot is cleared, and the three fields are then set to -1
                // so the slot reads as empty.
                if (questIndex >= 0) {
                    TaskManager.showStage(TaskManager.tasks[questIndex][0]);
                    {
                        TaskManager.tasks[questIndex][1] = -1;
                    }
                    {
                        TaskManager.tasks[questIndex][2] = -1;
                    }
                    {
                        TaskManager.tasks[questIndex][0] = -1;
                    }
                    // Resetting the index means a second dismiss cannot repeat the turn-in.
                    questIndex = -1;

                } else if (taskIndex >= 0) {
                    // The offered message index becomes a held task; resetting taskIndex stops a
                    // repeat on the next dismiss.
                    TaskManager.addTask(taskIndex);
                    taskIndex = -1;

                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns 0 when the event does not fire, otherwise its type, so kind 0 reports 0 either way.
     * The gates run in order: key flags, the one-shot rule, then distance.
     */
    public final int interact(int keyMask) {
        // With a nonzero gate, a key mask sharing no bit with flags is ignored.
        if ((keyMask & flags) == 0L && flags != 0L)
            return 0;
        // An event with no key gate fires only once, including after markVisited bumps its
        // useCount.
        if (flags == 0L && useCount > 0)
            return 0;
        // Squared distances avoid a square root, e.g. dx 30 and dy 40 give 900+1600 = 2500 ≤ 3600,
        // so a 60 radius passes.
        if ((posX - GameState.player.posX) * (posX - GameState.player.posX) + (posY - GameState.player.posY) * (posY - GameState.player.posY) > range * range)
            return 0;
        // useCount is counted before the switch, so the recording check at the end sees it above
        // zero.
        useCount++;
        DialogEvent event = this;
        // The switch is labeled so the kind-70 loop can leave both the loop and the switch in one
        // break.
        loop: switch (event.type) {
            default:
                // Kinds with no lines return 0 here without being recorded, but useCount has
                // already risen, so a flagless one cannot fire again.
                if (event.lines == null)
                    return 0;
                GameState.renderer.showDialog(event.lines, event.lineStyles, event.lineColors);
                break;



            case 7:
                if (event.cycle < 2) {
                    GameState.player.addPoisonEffect(4);
                } else {
                    GameState.player.addSpeedDebuff(6);
                }
                // cycle runs 0,1,2,3,0,…; because useCount returns to 0, the one-shot gate and the
                // recording check both stay off for this kind.
                event.cycle = (event.cycle + 1) % 4;
                event.useCount--; // undo the increment above so the event can repeat
                break;

            case 8:
                // Kind 8 switches the renderer to mode 14; its constructor lines are not shown
                // here.
                GameState.renderer.setMode((byte) 14, 0);
                break;

            case 27:
                // Kind 27 resets the stage counters and counts one extra use before sharing the
                // boss path below.
                GameState.resetStageCounters();
                event.useCount++;
                // fall through to case 11/14/17
            case 11:
            case 14:
            case 17:

                // current is set before the dialog opens, so paintRewards, clearCurrent and
                // dismiss can find the event afterwards.
                current = event;
                GameState.renderer.showDialog(event.lines, event.lineStyles, event.lineColors);
                break;

            case 1:
                // The weapon slot's item moves into the inventory, the slot gets a new Item of
                // type 18, and weaponPending is cleared.
                GameState.inventory.addItem(Item.weaponSlots[0]);
                Item.weaponSlots[0] = new Item((byte) 18);
                GameState.gameWorld.weaponPending = false;
                break;

            case 6:
                // Kind 6 only sets the game scene state to -1.
                GameMidlet.canvas.gameScene.setState((byte) -1);
                break;

            case 4:
                // Kind 4 switches to scene 2, then sets the map scene state to -1.
                GameMidlet.canvas.switchScene((byte) 2);
                GameMidlet.canvas.mapScene.setState((byte) -1);
                break;

            // Kind 70 keeps the default key gate and radius, so it can be talked to repeatedly and
            // is never recorded.
            case 70:
                current = event;
                // The task after the current progress is the candidate to offer.
                int nextUnfinished = TaskManager.getProgress() + 1;
                // a completed task is turned in first
                for (int i = 0; TaskManager.tasks != null && i < TaskManager.tasks.length; i++) {
                    // If a held task already has the candidate id, the candidate becomes -1 so it
                    // is not offered twice.
                    if (nextUnfinished == TaskManager.tasks[i][0])
                        nextUnfinished = -1;
                    // The first held task whose index 2 is positive wins. Its reward text is
                    // shown, its row is remembered for dismiss, and break loop skips the offer
                    // logic.
                    if (TaskManager.tasks[i][2] > 0) {
                        event.lines = (new String[]{TaskManager.rewardTexts[TaskManager.tasks[i][0]]});
                        System.out.println("\u6709\u5b8c\u6210\u4efb\u52a1 \u4efb\u52a1ID:" + TaskManager
                                .tasks[i][0]);
                        GameState.renderer.showDialog(event.lines, (new short[]{5}), null);
                        event.questIndex = i;
                        break loop;
                    }
                }
                // A candidate past the last message means there is nothing left to offer, e.g.
                // progress 7 with 8 messages gives 8 ≥ 8.
                if (nextUnfinished >= TaskManager.messages.length) {
                    event.lines = (new String[]{"\u6682\u65f6\u6ca1\u6709\u4ec0\u4e48\u4efb\u52a1\u7ed9\u4f60\u4e86"});
                    GameState.renderer.showDialog(event.lines, (new short[]{5}), null);
                } else if (nextUnfinished >= 0) {
                    // offer the next task
                    event.lines = (new String[]{TaskManager.messages[nextUnfinished]});
                    GameState.renderer.showDialog(event.lines, (new short[]{5}), null);
                    // Remembered so dismiss can call addTask with it.
                    event.taskIndex = nextUnfinished;
                } else {
                    // next task already taken: repeat its message
                    event.lines = (new String[]{TaskManager.messages[TaskManager.tasks[0][0]]});
                    GameState.renderer.showDialog(event.lines, (new short[]{5}), null);
                }
                break;

            case 2:
                // Kind 2 shows no dialog; setting current makes paintRewards draw its panel.
                current = event;
                break;

        }

        // Only flagless events that kept a positive use count are recorded, which excludes kind 7
        // and every gated kind.
        if (event.flags == 0L && event.useCount > 0)
            recordTrigger(event.type);
        return type;
    }

    /**
     * Appends a type to the static list. The array is allocated lazily at 5 slots and grows by 5,
     * e.g. at count 5 and length 5 a 10-slot array is made and the 5 entries are copied.
     */
    private static void recordTrigger(int type) {
        if (triggeredTypes == null)
            triggeredTypes = new int[5];
        // grow the buffer by five entries when full
        if (triggeredCount == triggeredTypes.length) {
            int[] oldArr = triggeredTypes;
            triggeredTypes = new int[triggeredCount + 5];
            System.arraycopy(oldArr, 0, triggeredTypes, 0, triggeredCount);
        }
        triggeredTypes[triggeredCount] = type;
        triggeredCount++;
    }

    /**
     * For each event in allEvents whose type appears among the recorded types, useCount rises once
     * (the scan stops at the first match), so a flagless event fails interact's one-shot check.
     * Each call adds one more use, which leaves the outcome unchanged.
     */
    public static void markVisited() {
        int typeIdx;
        for (int i = 0; allEvents != null && i < allEvents.length; i++) {
            for (int j = 0; allEvents[i] != null && j < allEvents[i].length; j++) {
                typeIdx = 0;
                while (typeIdx < triggeredCount) {
                    if (allEvents[i][j].type != triggeredTypes[typeIdx])
                        typeIdx++;
                    else {
                        allEvents[i][j].useCount++;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes the count and then each recorded type as an int. Any exception is caught and printed,
     * so a stream that fails midway leaves a partial record and the caller is not told.
     */
    public static void saveRecords(DataOutputStream out) {
        try {
            out.writeInt(triggeredCount);
            for (int i = 0; i < triggeredCount; i++) {
                out.writeInt(triggeredTypes[i]);
            }
            System.out.println("NPC\u4fe1\u606f\u4fdd\u5b58\u6210\u529f " + triggeredCount);
        } catch (Exception ex) {
            System.out.println("\u4fdd\u5b58NPC\u4fe1\u606f\u51fa\u9519" + ex);
        }
    }

    /**
     * Read types replace any recorded: triggeredCount is reset, and recordTrigger adds each one.
     */
    public static void loadRecords(DataInputStream in) {
        // A read failure partway keeps the types read so far; markVisited still runs afterwards
        // because it sits outside the try.
        try {
            int count = in.readInt();
            // The old array is kept and refilled from index 0, so entries beyond the new count are
            // ignored.
            triggeredCount = 0;
            for (int i = 0; i < count; i++) {
                recordTrigger(in.readInt());
            }
            System.out.println("\u8bfb\u53d6NPC\u8bb0\u5f55\u6210\u529f " + count);
        } catch (Exception ex) {
            System.out.println("\u8bfb\u53d6NPC\u8bb0\u5f55\u51fa\u9519" + ex);
        }
        // Applies the loaded types to allEvents, which must already be filled for the records to
        // take effect.
        markVisited();
    }
}
