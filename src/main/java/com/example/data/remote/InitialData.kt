/*
 * Holds hard-coded sample content for the learning app in one Kotlin object: banners, courses,
 * chapters per course, notes and videos per chapter, and multiple-choice tests per course. The
 * collections link to each other only through string ids. Banners and tests name a course id.
 * Chapters sit under a course id and repeat it, and notes and videos sit under a chapter id and
 * repeat it. Within these files, ObserveVideosListener reads sampleVideos as its fallback.
 */
package com.example.data.remote

import com.example.data.model.Banner
import com.example.data.model.Chapter
import com.example.data.model.Course
import com.example.data.model.McqQuestion
import com.example.data.model.McqTest
import com.example.data.model.Note
import com.example.data.model.Video

/**
 * Because this is a Kotlin object, every collection is built once, on first access to any member,
 * and then shared by all callers. The collections are read-only List and Map values, and nothing
 * here changes them after that.
 */
object InitialData {

    /**
     * Two banners, built from positional arguments. The sixth argument uses the same id strings as
     * sampleCourses (course_python and course_olevel), so renaming a course id means updating it
     * here too. Both banners pass true as their last argument.
     */
    val sampleBanners = listOf(
        Banner(
            "banner_1",
            "Welcome to Studyspace LMS",
            "Access 100% chapter-wise notes, handwritten PDFs, and HD video solutions anytime.",
            "",
            "ANNOUNCEMENT",
            "course_python",
            true
        ),
        Banner(
            "banner_2",
            "Interactive MCQ Quizzes & Test Series",
            "Practice chapter quizes with real-time scoring and instant step-by-step explanations.",
            "",
            "NEW FEATURE",
            "course_olevel",
            true
        )
    )

    /**
     * Eight courses built from positional arguments, so argument order must follow the Course
     * constructor. In every entry the ninth argument is true exactly when the tenth is above zero:
     * course_olevel, course_python and course_tally pass true with 999.0, 499.0 and 599.0, and the
     * other five pass false with 0.0. For the four courses that have entries in sampleChapters,
     * the eighth argument equals their chapter count, for example 5 for course_python and 3 for
     * course_ccc. The other four courses have no chapter list at all.
     */
    val sampleCourses = listOf(
        Course(
            "course_olevel",
            "O Level (NIELIT)",
            "Complete NIELIT O Level certification covering IT Tools, Web Design, Python & IoT.",
            "https://images.unsplash.com/photo-1516321318423-f06f85e504b3?w=500&auto=format&fit=crop&q=80",
            "#1E3A8A",
            "computer",
            "public",
            4,
            true,
            999.0,
            "studyspace@upi"
        ),
        Course(
            "course_ccc",
            "CCC (Computer Concepts)",
            "Master Govt. CCC exam concepts, MS Office, LibreOffice, and Digital Financial Services.",
            "https://images.unsplash.com/photo-1526374965328-7f61d4dc18c5?w=500&auto=format&fit=crop&q=80",
            "#0284C7",
            "laptop",
            "public",
            3,
            false,
            0.0,
            "studyspace@upi"
        ),
        Course(
            "course_python",
            "Python Programming",
            "From basic syntax to OOPs, Data Structures, and real-world project development in Python.",
            "https://images.unsplash.com/photo-1526379095098-d400fd0bf935?w=500&auto=format&fit=crop&q=80",
            "#15803D",
            "code",
            "public",
            5,
            true,
            499.0,
            "studyspace@upi"
        ),
        Course(
            "course_tally",
            "Tally Prime & GST",
            "Complete practical accounting, GST filing, inventory management, and payroll in Tally.",
            "https://images.unsplash.com/photo-1554224155-8d04cb21cd6c?w=500&auto=format&fit=crop&q=80",
            "#B45309",
            "calculate",
            "public",
            3,
            true,
            599.0,
            "studyspace@upi"
        ),
        Course(
            "course_webdev",
            "Web Development",
            "Build responsive modern web apps using HTML5, CSS3, JavaScript, and Compose Web.",
            "https://images.unsplash.com/photo-1507238691740-187a5b1d37b8?w=500&auto=format&fit=crop&q=80",
            "#4338CA",
            "web",
            "public",
            4,
            false,
            0.0,
            "studyspace@upi"
        ),
        Course(
            "course_java",
            "Java Masterclass",
            "Object-Oriented Programming, Collections framework, Exception handling, and Threads.",
            "https://images.unsplash.com/photo-1517694712202-14dd9538aa97?w=500&auto=format&fit=crop&q=80",
            "#C2410C",
            "coffee",
            "public",
            3,
            false,
            0.0,
            "studyspace@upi"
        ),
        Course(
            "course_english",
            "Spoken English & Grammar",
            "Enhance vocabulary, sentence formation, fluently speak English in interviews and daily life.",
            "https://images.unsplash.com/photo-1456513080510-7bf3a84b82f8?w=500&auto=format&fit=crop&q=80",
            "#BE185D",
            "record_voice_over",
            "public",
            3,
            false,
            0.0,
            "studyspace@upi"
        ),
        Course(
            "course_typing",
            "English & Hindi Typing",
            "Scientific finger placing, KrutiDev / Mangal font, speed building to 45+ WPM.",
            "https://images.unsplash.com/photo-1587829741301-dc798b83add3?w=500&auto=format&fit=crop&q=80",
            "#047857",
            "keyboard",
            "public",
            2,
            false,
            0.0,
            "studyspace@upi"
        )
    )

    /**
     * Chapters keyed by course id; each Chapter repeats its key as the second argument, and the
     * fifth argument numbers it from 1 within its course. Only four of the eight courses appear,
     * so looking up course_tally, course_java, course_english or course_typing returns null. For
     * ch_py_1, ch_py_2 and ch_ol_1, the last two arguments equal the sizes of their lists in
     * sampleNotes and sampleVideos: 3 and 2, 2 and 2, and 2 and 2. Every other chapter has no
     * entry in either map.
     */
    val sampleChapters = mapOf(
        "course_python" to listOf(
            Chapter("ch_py_1", "course_python", "Chapter 1: Python Essentials & Setup", "Basic syntax, variables, operators, and IDE setup.", 1, 3, 2),
            Chapter("ch_py_2", "course_python", "Chapter 2: Control Flow & Decision Making", "If-else statements, match-case, loops, and iterations.", 2, 2, 2),
            Chapter("ch_py_3", "course_python", "Chapter 3: Functions & Modules", "Def, lambda expressions, built-in modules, and packages.", 3, 2, 2),
            Chapter("ch_py_4", "course_python", "Chapter 4: Data Structures in Depth", "Lists, Tuples, Dictionaries, Sets, and Comprehensions.", 4, 3, 2),
            Chapter("ch_py_5", "course_python", "Chapter 5: Object-Oriented Programming", "Classes, Objects, Inheritance, Polymorphism, and Encapsulation.", 5, 2, 2)
        ),
        "course_olevel" to listOf(
            Chapter("ch_ol_1", "course_olevel", "M1-R5: IT Tools & Network Basics", "Computer hardware, operating systems, networking fundamentals.", 1, 2, 2),
            Chapter("ch_ol_2", "course_olevel", "M2-R5: Web Designing & Publishing", "HTML5 markup, CSS3 styling, JavaScript basics, and W3.CSS.", 2, 3, 2),
            Chapter("ch_ol_3", "course_olevel", "M3-R5: Programming through Python", "Algorithms, flowcharting, Python core language, and debugging.", 3, 3, 2),
            Chapter("ch_ol_4", "course_olevel", "M4-R5: Internet of Things (IoT)", "Sensors, microcontrollers, Arduino programming, and security.", 4, 2, 1)
        ),
        "course_ccc" to listOf(
            Chapter("ch_ccc_1", "course_ccc", "Chapter 1: Introduction to Computer & OS", "Hardware components, memory, Windows & Linux basics.", 1, 2, 2),
            Chapter("ch_ccc_2", "course_ccc", "Chapter 2: LibreOffice Writer & Calc", "Word processing, spreadsheet calculations, and formulas.", 2, 2, 2),
            Chapter("ch_ccc_3", "course_ccc", "Chapter 3: Internet, Email & Banking", "Web browsing, search engines, UPI, AEPS, and cyber security.", 3, 2, 2)
        ),
        "course_webdev" to listOf(
            Chapter("ch_web_1", "course_webdev", "Chapter 1: HTML5 Foundations", "Semantic tags, forms, tables, media elements, and accessibility.", 1, 2, 2),
            Chapter("ch_web_2", "course_webdev", "Chapter 2: CSS3 Styling & Flexbox", "Box model, Flexbox layout, CSS Grid, and responsive design.", 2, 2, 2),
            Chapter("ch_web_3", "course_webdev", "Chapter 3: JavaScript DOM Manipulation", "Events, async await, Promises, DOM tree modification.", 3, 2, 2),
            Chapter("ch_web_4", "course_webdev", "Chapter 4: Modern Web Apps", "Component architectures, APIs, deployment on Vercel/Netlify.", 4, 2, 1)
        )
    )

    /**
     * Notes keyed by chapter id. Each Note repeats its chapter key as the second argument and has
     * a position starting at 1 as its last argument. Only ch_py_1, ch_py_2 and ch_ol_1 have notes,
     * so a lookup for any other chapter returns null, and callers need a fallback for that.
     */
    val sampleNotes = mapOf(
        "ch_py_1" to listOf(
            Note("note_py_1_1", "ch_py_1", "Topic 1: Python Introduction & Installation PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "Overview of Python 3.12, installation guide on Windows & Mac.", 1),
            Note("note_py_1_2", "ch_py_1", "Topic 2: Variables, Memory & Data Types PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "Integers, Floats, Strings, Booleans, type casting, dynamic typing.", 2),
            Note("note_py_1_3", "ch_py_1", "Topic 3: Input/Output & Operators PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "input(), print() formatting, arithmetic & logical operators.", 3)
        ),
        "ch_py_2" to listOf(
            Note("note_py_2_1", "ch_py_2", "Topic 1: Conditional Statements PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "If, elif, else structure with real world practice questions.", 1),
            Note("note_py_2_2", "ch_py_2", "Topic 2: While & For Loops Guide PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "Loop control statements: break, continue, pass, range().", 2)
        ),
        "ch_ol_1" to listOf(
            Note("note_ol_1_1", "ch_ol_1", "Topic 1: Hardware & Software Concepts PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "CPU architecture, RAM vs ROM, system vs application software.", 1),
            Note("note_ol_1_2", "ch_ol_1", "Topic 2: Operating System & Files PDF", "https://drive.google.com/file/d/1BxiMVs0XRA5nFMdKvBdBZjgmUUqptlbs/view?usp=sharing", "File management, directory structure, shell commands.", 2)
        )
    )

    /**
     * Videos keyed by chapter id, covering the same three chapters as sampleNotes.
     * ObserveVideosListener sends the list stored here for its chapter when Firebase yields no
     * videos or the listener is cancelled. A chapter id missing from this map therefore reaches
     * that listener's subscribers as an empty list. The fifth argument is plain text such as
     * "12:45", not a number, and the last argument is the video's position starting at 1.
     */
    val sampleVideos = mapOf(
        "ch_py_1" to listOf(
            Video("vid_py_1_1", "ch_py_1", "Lecture 1: Python Introduction & Why Learn Python", "https://www.youtube.com/watch?v=kqtD5dpn9C8", "12:45", "Complete setup and explanation of Python execution flow.", 1),
            Video("vid_py_1_2", "ch_py_1", "Lecture 2: Variables & Data Types Explained", "https://www.youtube.com/watch?v=_uQrJ0TkZlc", "18:20", "Deep dive into numbers, strings, and variable declaration.", 2)
        ),
        "ch_py_2" to listOf(
            Video("vid_py_2_1", "ch_py_2", "Lecture 1: Master If-Else & Decision Logic", "https://www.youtube.com/watch?v=PqFKRqpHrjw", "15:10", "Step by step decision logic and nested conditionals.", 1),
            Video("vid_py_2_2", "ch_py_2", "Lecture 2: For & While Loops Practice", "https://www.youtube.com/watch?v=6iF8Xb7Z3wQ", "22:05", "Looping over sequences and range function.", 2)
        ),
        "ch_ol_1" to listOf(
            Video("vid_ol_1_1", "ch_ol_1", "Lecture 1: NIELIT O Level Module 1 Overview", "https://www.youtube.com/watch?v=rfscVS0vtbw", "20:30", "Full exam blueprint and syllabus walkthrough.", 1),
            Video("vid_ol_1_2", "ch_ol_1", "Lecture 2: Computer Architecture & Ports", "https://www.youtube.com/watch?v=8ext9G7xXg4", "16:40", "Motherboard, buses, and peripheral connectivity.", 2)
        )
    )

    /**
     * Multiple-choice tests keyed by course id; only course_python has any. Each McqTest repeats
     * its course key, then gives its number within the course (1, 2) and its title. In each
     * McqQuestion, the last argument is the 1-based position of the correct option among the four
     * before it, not a 0-based index. For example, len('StudySpace') is 10, the third option in
     * q2_2, so that question stores 3; q5 stores 4 for Tuple, its fourth option. Question ids are
     * distinct across both tests.
     */
    val sampleMcqTests = mapOf(
        "course_python" to listOf(
            McqTest(
                "mcq_py_test_1",
                "course_python",
                1,
                "Python Basics & Data Types Test #1",
                listOf(
                    McqQuestion("q1", "What is the correct file extension for Python files?", ".python", ".py", ".pt", ".pyt", 2),
                    McqQuestion("q2", "Which keyword is used to create a function in Python?", "function", "func", "def", "create", 3),
                    McqQuestion("q3", "What will print(type([])) output in Python 3?", "<class 'list'>", "<class 'array'>", "<class 'tuple'>", "<class 'dict'>", 1),
                    McqQuestion("q4", "How do you insert comments in Python code?", "// comment", "# comment", "/* comment */", "<!-- comment -->", 2),
                    McqQuestion("q5", "Which of the following is an immutable data type?", "List", "Dictionary", "Set", "Tuple", 4)
                )
            ),
            McqTest(
                "mcq_py_test_2",
                "course_python",
                2,
                "Loops & Decision Making Test #2",
                listOf(
                    McqQuestion("q2_1", "Which loop in Python is used when number of iterations is known?", "while", "for", "do-while", "foreach", 2),
                    McqQuestion("q2_2", "What is the output of len('StudySpace')?", "8", "9", "10", "11", 3),
                    McqQuestion("q2_3", "Which operator is used for integer division?", "/", "//", "%", "**", 2)
                )
            )
        )
    )
}
