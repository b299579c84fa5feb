/*
 * The quest task page of QuestHtmlFactory and QuestHistoryHtmlFactory (asset beside jquery.js and quest.css).
 * quest_task.data, by Quest.type (QuestTaskType):
 *   2 Quiz:          {"choices": ["3", "5", "7"], "answer": 1}   the right choice's index, from 0
 *   12 MatchPhrases: {"pairs": [["Krutynia", "rzeka"], ["Mokre", "jezioro"]]}   each left phrase picks its right one
 *   1 Text, 3 Photo, 4 Audio, 5 YouTube, 8 MaskedPhoto, 9 Crossword, 11 ShortPhrases:
 *                    {"answers": ["Dąb"]}   a text field per entry, each to match it (case and outer spaces aside);
 *                    no data: nothing to answer, the button completes the task
 *   10 FindPlace:    {"x": 120, "y": 80, "width": 60, "height": 40, "type": "flat"}   (PanoramaData, read natively;
 *                    "spheric" is drawn natively) the place on the photo, in its pixels: a tap in it completes the task
 *   7 Qr:            the code's text itself, not JSON (compared natively with the scan)
 *   6 Puzzle, 13 Ar, 14 Beacon: none
 * Quest.answers() gives what was answered as one string, the choices and fields joined by ",", which the game splits into its answers.
 */
var Quest = {
    labels: {
        pl: ['Sprawdź', 'Skanuj kod QR', 'Uruchom AR', 'Szukaj beacona', 'Obejrzyj film'],
        en: ['Check', 'Scan the QR code', 'Start AR', 'Find the beacon', 'Watch the film'],
        de: ['Prüfen', 'QR-Code scannen', 'AR starten', 'Beacon suchen', 'Film ansehen']
    },

    button: function (label, call) {
        $('<button>').text((Quest.labels[Quest.lang] || Quest.labels.en)[label])
            .click(function () { Quest[call](); }).appendTo('#quiz');
    },

    init: function () {
        var t = Quest.type, d = Quest.data || {}, quiz = $('#quiz');
        var src = (Quest.baseURL || Quest.base_url) + (Quest.mediaName || Quest.photo_name);
        if (t == 4) $('#media').append($('<audio controls>').attr('src', src));
        if (t == 3 || t == 6 || t == 8 || t == 10 || (t == 1 && Quest.attachment)) $('#media').append($('<img>').attr('src', src));
        if (t == 5) Quest.button(4, 'playYouTube');
        if (Quest.historicAnswers) return quiz.append($('<p class="answer">').text(Quest.historicAnswers.join(', ')));
        if (t == 7) return Quest.button(1, 'onQRCodeScan');
        if (t == 13) return Quest.button(2, 'runAR');
        if (t == 14) return Quest.button(3, 'findBeacon');
        if (t == 10) return $('#media img').click(function (e) {
            var k = this.naturalWidth / this.width, x = e.offsetX * k, y = e.offsetY * k;
            Quest[x >= d.x && x <= d.x + d.width && y >= d.y && y <= d.y + d.height ? 'onComplete' : 'onError']();
        });
        $.each(d.choices || [], function (i, choice) {
            quiz.append($('<label>').append($('<input type="radio" name="choice">').val(i), ' ', $('<span>').text(choice)));
        });
        $.each(d.answers || [], function () { quiz.append('<input type="text">'); });
        var rights = $.map(d.pairs || [], function (pair) { return pair[1]; }).sort();
        $.each(d.pairs || [], function (i, pair) {
            var select = $('<select>');
            $.each(rights, function (j, right) { select.append($('<option>').text(right)); });
            quiz.append($('<label>').text(pair[0]).append(select));
        });
        Quest.button(0, 'check');
    },

    check: function () {
        var d = Quest.data || {}, ok = !d.choices || $('#quiz input:checked').val() == d.answer;
        $('#quiz input[type=text]').each(function (i) {
            ok = ok && this.value.trim().toLowerCase() == d.answers[i].trim().toLowerCase();
        });
        $('#quiz select').each(function (i) { ok = ok && this.value == d.pairs[i][1]; });
        Quest[ok ? 'onComplete' : 'onError']();
    },

    answers: function () {
        var d = Quest.data || {};
        return $('#quiz input:checked, #quiz input[type=text], #quiz select').map(function () {
            return this.type == 'radio' ? d.choices[this.value] : this.value.trim();
        }).get().join(',');
    },

    finalize: function () {
        $('#quiz input, #quiz select, #quiz button').prop('disabled', true);
        $('#media img').off('click');
    },

    onQRCodeScanResult: function () { Quest.finalize(); },
    onARResolved: function () { Quest.finalize(); },
    onBeaconFindResult: function () { Quest.finalize(); }
};
