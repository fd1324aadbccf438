/*
 * Translates Russian interface strings into English when the configured language is "EN", and
 * otherwise hands them back untouched. The static block fills a whole-string table and an ordered
 * list of regex rewrite rules once, when the class loads. `t` reads the language, then tries the
 * whole-string table, falls back to running every rule in order, and stores the outcome in a memo
 * keyed by the original text. The static block completes before `t` can run, so every table entry
 * is present on the first lookup.
 */
package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class I18n {
	/**
	 * Whole-string lookup from the exact Russian text to its English form; a key only matches if
	 * the input equals it character for character, including punctuation and spacing. Some values
	 * equal their keys, so "Русский" stays Russian in English mode, and "Symelor" is never looked
	 * up because it has no Cyrillic.
	 */
	private static final Map<String, String> EXACT = new HashMap<>();
	/**
	 * Memo from each input that reached the lookup stage to its output, whether that came from the
	 * table, from the rules, or is the unchanged text. Every later call with the same input skips
	 * both the table and the regex passes.
	 */
	private static final Map<String, String> CACHE = new HashMap<>();
	/**
	 * Each row holds a compiled Pattern at index 0 and its replacement string at index 1. The rows
	 * run in sequence, each on the output of the previous one, so their order decides the result
	 * when rules overlap.
	 */
	private static final Object[][] RULES;
	static {
		addExact("Главная", "Home");
		addExact("Заметки", "Notes");
		addExact("Калькулятор", "Calculator");
		addExact("Таймер", "Timer");
		addExact("Сессия", "Session");
		addExact("Браузер", "Browser");
		addExact("Виджеты", "Widgets");
		addExact("Достижения", "Achievements");
		addExact("Настройки", "Settings");
		addExact("игрок", "player");
		addExact("Инструменты под рукой — не выходя из игры.", "Handy tools without leaving the game.");
		addExact("Открыть список", "Open list");
		addExact("Открыть калькулятор", "Open calculator");
		addExact("идёт", "running");
		addExact("остановлен", "stopped");
		addExact("+ Новая заметка", "+ New note");
		addExact("Стоп таймера", "Stop timer");
		addExact("Старт таймера", "Start timer");
		addExact("Открыть Cryndel", "Open Cryndel");
		addExact("+ Новая", "+ New");
		addExact("Все", "All");
		addExact("Изм.", "Edit");
		addExact("Заметок пока нет.", "No notes yet.");
		addExact("Нажмите «+ Новая», чтобы добавить.", "Press \"+ New\" to add one.");
		addExact("Новая заметка", "New note");
		addExact("Редактирование", "Editing");
		addExact("Сохранить", "Save");
		addExact("Отмена", "Cancel");
		addExact("Клавиатура:", "Keyboard:");
		addExact("0-9 . — ввод", "0-9 . — input");
		addExact("+ - * / — действие", "+ - * / — operation");
		addExact("Enter / = — итог", "Enter / = — result");
		addExact("Backspace — стереть", "Backspace — erase");
		addExact("Delete — сброс", "Delete — reset");
		addExact("Ошибка", "Error");
		addExact("Секундомер", "Stopwatch");
		addExact("Стоп", "Stop");
		addExact("Старт", "Start");
		addExact("Сброс", "Reset");
		addExact("-1м", "-1m");
		addExact("+1м", "+1m");
		addExact("+5м", "+5m");
		addExact("+10м", "+10m");
		addExact("Показывать виджет на экране (HUD)", "Show widget on screen (HUD)");
		addExact("Таймер продолжает идти при закрытом оверлее.", "The timer keeps running while the overlay is closed.");
		addExact("[Symelor] Таймер завершён", "[Symelor] Timer finished");
		addExact("Контекст", "Context");
		addExact("Игрок", "Player");
		addExact("Измерение", "Dimension");
		addExact("Координаты", "Coordinates");
		addExact("Направление", "Facing");
		addExact("Пинг", "Ping");
		addExact("Время в сессии", "Session time");
		addExact("Игровое время", "World time");
		addExact("С запуска клиента", "Since client start");
		addExact("Информация о сессии (только данные, доступные клиенту)", "Session info (client-side data only)");
		addExact("скрыты (reduced debug info)", "hidden (reduced debug info)");
		addExact("Верхний мир", "Overworld");
		addExact("Незер", "Nether");
		addExact("Энд", "The End");
		addExact("Север", "North");
		addExact("Юг", "South");
		addExact("Восток", "East");
		addExact("Запад", "West");
		addExact("Вне мира", "Not in a world");
		addExact("Другая сессия", "Other session");
		addExact("Открыть my.portalis.example", "Open my.portalis.example");
		addExact("Страница откроется в браузере вашей системы.", "The page opens in your system browser.");
		addExact("Встроенный в игру браузер требует Chromium (MCEF)", "The in-game browser requires Chromium (MCEF)");
		addExact("и в эту версию пока не входит.", "and is not included in this version yet.");
		addExact("Мини-виджеты на экране игры", "Mini widgets on the game screen");
		addExact("Включённые виджеты можно перетащить мышью в любое место экрана.", "Enabled widgets can be dragged anywhere on the screen.");
		addExact("Виджет таймера", "Timer widget");
		addExact("Виджет координат", "Coordinates widget");
		addExact("Сбросить позиции", "Reset positions");
		addExact("Координаты скрываются, если сервер включил reduced debug info.", "Coordinates are hidden if the server enabled reduced debug info.");
		addExact("Виджеты только показывают данные клиента и ничего не автоматизируют.", "Widgets only show client data and automate nothing.");
		addExact("XYZ: скрыто сервером", "XYZ: hidden by server");
		addExact("Броня", "Armor");
		addExact("Эффекты", "Effects");
		addExact("HUD · элементы интерфейса", "HUD · interface elements");
		addExact("Watermark: ник / FPS / пинг", "Watermark: name / FPS / ping");
		addExact("Ачивки в Watermark (анимация)", "Achievements in Watermark (animation)");
		addExact("Target HUD: цель и здоровье", "Target HUD: target and health");
		addExact("Показывает имя и здоровье сущности под прицелом.", "Shows the name and health of the entity you aim at.");
		addExact("Удержание Target HUD после потери цели", "Target HUD hold time after losing target");
		addExact("Броня: предметы и прочность", "Armor: items and durability");
		addExact("Небо: менять цвет", "Sky: change color");
		addExact("Сила эффекта неба", "Sky effect strength");
		addExact("Туман: включить", "Fog: enable");
		addExact("Интенсивность тумана", "Fog intensity");
		addExact("Дальность тумана", "Fog distance");
		addExact("Руки: оттенок и свечение", "Hands: tint and glow");
		addExact("Сила эффекта рук", "Hands effect strength");
		addExact("Свечение рук (как у зачарованных предметов)", "Hand glint (like enchanted items)");
		addExact("Эффекты видны только вам: сервер и другие игроки ничего не получают.", "Effects are visible only to you: the server and other players receive nothing.");
		addExact("Закат", "Sunset");
		addExact("Неон", "Neon");
		addExact("Розовый", "Pink");
		addExact("Аква", "Aqua");
		addExact("Радуга", "Rainbow");
		addExact("Очистить", "Clear");
		addExact("Тест анимации", "Test animation");
		addExact("Пример достижения", "Sample achievement");
		addExact("Так выглядит анимация в Watermark", "This is how the Watermark animation looks");
		addExact("Пока пусто. Достижения появятся здесь, когда вы их получите.", "Nothing yet. Achievements will appear here when you earn them.");
		addExact("«Тест анимации» покажет её в ватермарке после закрытия меню.", "\"Test animation\" shows it in the watermark after you close the menu.");
		addExact("Symelor", "Symelor");
		addExact("Особые испытания от Symelor", "Special Symelor challenges");
		addExact("Рекомплитация", "Recompletion");
		addExact("Переплавьте предмет в печке, используя блок сушёной ламинарии как топливо", "Smelt an item in a furnace using a dried kelp block as fuel");
		addExact("Смертный полк", "Mortal Regiment");
		addExact("Заставьте вардена умереть от любого другого моба", "Make a Warden die to any other mob");
		addExact("Мультиколлекционер", "Multicollector");
		addExact("Получите все достижения в игре", "Earn every advancement in the game");
		addExact("Рабовладелец", "Slaveholder");
		addExact("Получите все существующие зачарования в игре", "Obtain every enchantment in the game");
		addExact("Гнев Тора", "Wrath of Thor");
		addExact("Умрите от удара молнии", "Die from a lightning strike");
		addExact("Странный пастырь", "Strange Shepherd");
		addExact("Получите странное рагу, подоив коричневую грибную корову", "Get suspicious stew by milking a brown mooshroom");
		addExact("Эгротат", "Aegrotat");
		addExact("Будьте отравлены рыбой фугу", "Get poisoned by a pufferfish");
		addExact("Куммершпец", "Kummerspeck");
		addExact("Забейте весь инвентарь, включая левую руку, железными блоками", "Fill your whole inventory, offhand included, with iron blocks");
		addExact("Бакку-шан", "Bakku-shan");
		addExact("Умрите, спя на кровати", "Die while sleeping in a bed");
		addExact("Тартале", "Tartale");
		addExact("Спровоцируйте одного и того же крипера попытаться взорваться 50 раз", "Make the same creeper try to explode 50 times");
		addExact("Ленивый выживший", "Lazy Survivor");
		addExact("Убейте Дракона Края, ни разу за игру не скрафтив верстак", "Kill the Ender Dragon without ever crafting a crafting table");
		addExact("Здесь были многие", "Many Were Here");
		addExact("Дойдите до границы мира (барьера)", "Reach the world border (barrier)");
		addExact("Шрифт интерфейса (DejaVu Sans)", "Interface font (DejaVu Sans)");
		addExact("Включённые виджеты и ватермарк можно перетащить мышью в любое место экрана.", "Enabled widgets and the watermark can be dragged anywhere on the screen.");
		addExact("Записи", "Recordings");
		addExact("Записей пока нет", "No recordings yet");
		addExact("Начните запись клавишей F9 — файлы появятся здесь", "Press F9 to start recording — files will appear here");
		addExact("Запись начата", "Recording started");
		addExact("Запись сохранена", "Recording saved");
		addExact("Запись недоступна в этой версии игры", "Recording is not available in this game version");
		addExact("Не удалось создать папку recordings", "Could not create the recordings folder");
		addExact("Не удалось открыть запись", "Failed to open recording");
		addExact("Играть", "Play");
		addExact("Пауза", "Pause");
		addExact("-5с", "-5s");
		addExact("+5с", "+5s");
		addExact("Тема оформления", "Theme");
		addExact("Прозрачность панели", "Panel opacity");
		addExact("Масштаб интерфейса", "Interface scale");
		addExact("Вид левой панели", "Left panel style");
		addExact("Иконки + текст", "Icons + text");
		addExact("Только иконки", "Icons only");
		addExact("Только текст", "Text only");
		addExact("Steam-стиль", "Steam style");
		addExact("Тёмная", "Dark");
		addExact("Светлая", "Light");
		addExact("Фурри-фембой", "Furry femboy");
		addExact("Анимации появления и закрытия", "Open/close animations");
		addExact("Пауза игры при открытии (только одиночная)", "Pause game when open (singleplayer only)");
		addExact("Звуки интерфейса", "Interface sounds");
		addExact("Сбросить настройки", "Reset settings");
		addExact("Можете оставить отзыв здесь:", "You can leave feedback here:");
		addExact("Русский", "Русский");
		addExact("English", "English");
		addExact("Скриншоты", "Screenshots");
		addExact("Папка", "Folder");
		addExact("Файл", "File");
		addExact("Назад", "Back");
		addExact("Папка screenshots пуста", "The screenshots folder is empty");
		addExact("Сделайте скриншот на F2 — он появится здесь", "Take a screenshot with F2 — it will appear here");
		addExact("Не удалось открыть изображение", "Failed to open image");
		addExact("Загрузка…", "Loading…");
		addExact("мяу~", "meow~");
		addExact("ня!", "nya!");
		addExact("мяу!", "meow!");
		addExact("Фембой", "Femboy");
		addExact("Нейтральный фембой", "Neutral femboy");
		addExact("Анти фембой", "Anti-femboy");
		addExact("Сладкий фембойчик", "Sweet femboy");
		// The rules are used only when the table has no entry for the whole text. They rewrite
		// fragments: ^ and $ pin a rule to the start or end, and the (?<![\p{L}]) lookbehind stops
		// "Мир: " and "Сервер: " from matching at the end of a longer word. For example, "Сервер:
		// Вне мира" first becomes "Сервер: Not in a world" through the fifth rule, then "Server:
		// Not in a world". "3,5 сек." becomes "3,5 s", and "48 мс" becomes "48 ms". "Привет,
		// Алекс!" becomes "Hello, Алекс!", which still holds Cyrillic and is cached as it is.
		RULES = new Object[][] {
			rule("^Привет, (.*)!$", "Hello, $1!"),
			rule("^(\\d+) в этой сессии$", "$1 in this session"),
			rule("^В игре: ", "In game: "),
			rule("^Заметки · ", "Notes · "),
			rule("Вне мира", "Not in a world"),
			rule("(?<![\\p{L}])Мир: ", "World: "),
			rule("(?<![\\p{L}])Сервер: ", "Server: "),
			rule("Другая сессия", "Other session"),
			rule("(\\d) мс$", "$1 ms"),
			rule("^(\\d+[.,]?\\d*) сек\\.$", "$1 s"),
			rule("^(\\d+) шт\\.$", "$1 pcs"),
			rule("^Горячая клавиша: ", "Hotkey: "),
			rule("\\(изменить: Настройки → Управление → Symelor\\)", "(change in: Settings → Controls → Symelor)"),
			rule(" — вернуться в игру$", " — back to the game"),
			rule(" · неофициальный оверлей$", " · unofficial overlay"),
			rule("^Достижения · получено: ", "Achievements · earned: "),
			rule("^из них испытаний: ", "of which challenges: ")
		};
		// These entries are added after RULES is built, but they still go into the whole-string
		// table and behave like the entries above.
		addExact("Соотношение сторон: включить", "Aspect ratio: enable");
		addExact("Соотношение сторон (ширина / высота)", "Aspect ratio (width / height)");
		addExact("Вид от первого лица: включить", "First-person view model: enable");
		addExact("Смещение руки по X", "Arm offset X");
		addExact("Смещение руки по Y", "Arm offset Y");
		addExact("Смещение руки по Z", "Arm offset Z");
		addExact("Масштаб руки", "Arm scale");
		addExact("Target ESP: включить", "Target ESP: enable");
		addExact("Рамка подсвечивает цель под прицелом, сквозь стены не видно.", "The frame marks the target under the crosshair; it does not show through walls.");
	}
	/**
	 * Only the static members are meant to be used, so the class is never instantiated.
	 */
	private I18n() {}
	/**
	 * The comparison is exact and case-sensitive. A language of "en", "RU" or null all count as
	 * not English, and in those cases `t` returns its input unchanged.
	 */
	public static boolean english() { return "EN".equals(SymelorConfig.get().language); }
	public static String t(String text) {
		// Text goes back unchanged when it is null or empty, when the language is not "EN", or
		// when it has no Cyrillic character. Entries such as "English" and "Symelor" are therefore
		// never looked up. The language is read on every call, so switching takes effect at once.
		if (text == null || text.isEmpty() || !english() || !hasCyrillic(text)) return text;
		// A cached hit returns at once, even when the stored value still holds untranslated
		// Cyrillic from a partial rule rewrite.
		String cached = CACHE.get(text);
		if (cached != null) return cached;
		// A whole-string match wins outright, and the rules never run on it. "Вне мира" matches
		// the table directly, while "Мир: Вне мира" has no entry and falls through to the rules.
		String out = EXACT.get(text);
		if (out == null) {
			out = text;
			// The replacement strings go through Matcher.replaceAll, so "$1" inserts the first
			// captured group. For example, the group "12" in "12 в этой сессии" gives "12 in this
			// session". A text that no rule changes comes out equal to the input and is still
			// cached below.
			for (Object[] rule : RULES) out = ((Pattern)rule[0]).matcher(out).replaceAll((String)rule[1]);
		}
		// The size is checked before the insert, so the cache can reach 3001 entries. The next
		// miss after that empties it completely, and the following calls rebuild it one entry at a
		// time.
		if (CACHE.size() > 3000) CACHE.clear();
		// The key is the original input rather than the translated text. Looking up an already
		// translated string therefore misses the cache and, having no Cyrillic, returns early in
		// `t`.
		CACHE.put(text, out);
		return out;
	}
	/**
	 * Scans the characters from the start and stops at the first one inside U+0400–U+04FF. It
	 * gives false for an all-Latin, all-digit or symbol-only text, so such strings skip the lookup
	 * in `t` and are never cached.
	 */
	private static boolean hasCyrillic(String text) {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// whole Cyrillic Unicode block
			if (ch >= '\u0400' && ch <= '\u04ff') return true;
		}
		return false;
	}
	/**
	 * Writes straight into the table, so a second call with the same Russian key would replace the
	 * earlier English value.
	 */
	private static void addExact(String ru, String en) { EXACT.put(ru, en); }
	/**
	 * Each pattern is compiled once here, during class loading, rather than on every `t` call. A
	 * malformed regex would throw from the static initializer and stop the class from loading at
	 * all.
	 */
	private static Object[] rule(String regex, String repl) { return new Object[] { Pattern.compile(regex), repl }; }
}
